/*
 * Gives the host app's package name, or null while no Application is held.
 */
package unnamed;

import android.app.Application;

/**
 * Identity of the host app that runs the SDK.
 */
public final class AppUtil {
    private AppUtil() {
    }

    /** The host app's id: its package name. */
    public static String getHostAid() {
        Application app = ContextHolder.getApplication();
        return app != null ? app.getPackageName() : null;
    }
}
