/*
 * Writes a debug line "event: payload" under the tag; a null payload prints as null.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Logs a statistics event with its payload.
 */
public final class EventLogger {
    private EventLogger() {
    }

    public static void log(String tag, String event, JSONObject payload) {
        AppLogger.d(tag, event + ": " + payload);
    }
}
