package unnamed;

import android.app.Application;

/** The SDK's runtime: the running Application and the configuration its host gave (none by default). */
public final class SdkRuntime {
    private static volatile SdkConfig config;

    private SdkRuntime() {
    }

    public static Application getApplication() {
        return ContextHolder.getApplication();
    }

    public static SdkConfig getConfig() {
        return config;
    }

    public static void setConfig(SdkConfig sdkConfig) {
        config = sdkConfig;
    }
}
