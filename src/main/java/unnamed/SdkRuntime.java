/*
 * Gives static access to the running Application, delegated to ContextHolder, and to the SDK
 * configuration.
 */
package unnamed;

import android.app.Application;

/** The SDK's runtime: the running Application and the configuration its host gave (this app gives none). */
public final class SdkRuntime {
    private SdkRuntime() {
    }

    public static Application getApplication() {
        return ContextHolder.getApplication();
    }

    public static SdkConfig getConfig() {
        // Always null, so every caller reading settings through it must handle null.
        return null;
    }
}
