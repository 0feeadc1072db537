/*
 * Returns the Application from AppContext.getInstance; DebugUtil checks it for null before use.
 */
package unnamed;

import android.app.Application;

import com.quaronia.finevideo.AppContext;

/**
 * The running Application for SDK code that has no Context of its own.
 */
public final class ContextHolder {
    private ContextHolder() {
    }

    public static Application getApplication() {
        return AppContext.getInstance();
    }
}
