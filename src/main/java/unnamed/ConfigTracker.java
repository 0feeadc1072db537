/*
 * Sends one analytics event named sdk_config_request whose only property is config_step, the step
 * number passed in.
 */
package unnamed;

import com.telmeno.core.sensorsdata.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/** Tracks the steps of the SDK's configuration requests. */
public final class ConfigTracker {
    private ConfigTracker() {
    }

    public static void track(int step) {
        JSONObject properties = new JSONObject();
        try {
            // The name is a non-null constant, so put does not throw here; the event is sent
            // either way.
            properties.put("config_step", step);
        } catch (JSONException ignored) {
        }
        EventTracker.getInstance().track("sdk_config_request", properties);
    }
}
