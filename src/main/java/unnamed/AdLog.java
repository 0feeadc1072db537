/*
 * Passes ad-layer logs on to AppLogger, using the "xmscenesdk" tag in place of a null tag.
 */
package unnamed;

/**
 * Log of the ad layer.
 */
public final class AdLog {
    private static final String DEFAULT_TAG = "xmscenesdk";

    private AdLog() {
    }

    public static void info(String tag, String msg) {
        AppLogger.i(tag != null ? tag : DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        AppLogger.e(tag != null ? tag : DEFAULT_TAG, msg);
    }
}
