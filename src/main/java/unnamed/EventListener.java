/*
 * Declares five event callbacks: a name with channel and value, a name with value, a JSON object,
 * a seven-field form and a second JSON form; the last three carry an isLong flag.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Observer of the analytics events, in the forms the basic dispatcher fans out.
 */
public interface EventListener {
    void onEvent(String event, String channel, String strVal);

    void onEventBasic(String event, String value);

    void onEventJson(boolean isLong, JSONObject json);

    void onEventFull(boolean isLong, String event, String value, String extra, String category, String action, String label);

    void onEventJsonFull(boolean isLong, JSONObject json);
}
