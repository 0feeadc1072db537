/*
 * True only when an Application exists and its flags mark it debuggable; with no Application it
 * returns false.
 */
package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Whether the running app is a debuggable build.
 */
public final class DebugUtil {
    private DebugUtil() {
    }

    public static boolean isDebug() {
        Application app = ContextHolder.getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
