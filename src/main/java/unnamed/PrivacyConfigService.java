/*
 * A stateless singleton that posts the user's last-seen privacy version as a JSON body to the
 * privacy-config path through CoreNet, using the running Application as context. The server's
 * reply or error goes straight to the caller's listeners.
 */
package unnamed;

import com.android.volley.Response;
import com.telmeno.core.base.net.CoreNet;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the SDK server for the current privacy-agreement version ({notice, version, message}). */
public class PrivacyConfigService {
    public static final String PATH = "scenesdk-service/api/privacy/config";
    private static final PrivacyConfigService INSTANCE = new PrivacyConfigService();

    public static PrivacyConfigService getInstance() {
        return INSTANCE;
    }

    /** version: the version the user last saw (may be empty). */
    public void fetchConfig(String version, Response.Listener<JSONObject> onData, Response.ErrorListener onError) {
        JSONObject body = new JSONObject();
        try {
            // A null version is sent as an empty string, so the body always carries the version
            // key.
            body.put("version", version == null ? "" : version);
        } catch (JSONException ignored) {
        }
        CoreNet.post(SdkRuntime.getApplication(), PATH, body, onData, onError);
    }
}
