/*
 * Posts JSON bodies through CoreNet with the Context given at construction. One request asks the
 * server to send a code to a phone, and the other sends the phone and the typed code back for
 * checking. Results and errors go to the caller's listeners unchanged.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.telmeno.core.base.net.CoreNet;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK server's SMS requests: send a code to a phone, and check the code the user typed. */
public class SmsVerifyRequest {
    public static final String SEND_PATH = "scenesdk-service/api/sms/send";
    public static final String VERIFY_PATH = "scenesdk-service/api/sms/verify";
    /**
     * Held for the object's whole lifetime and passed to every request.
     */
    private final Context context;

    public SmsVerifyRequest(Context context) {
        this.context = context;
    }

    public void sendVerifyCode(String phone, Response.Listener<JSONObject> onOk, Response.ErrorListener onError) {
        CoreNet.post(context, SEND_PATH, body(phone, null), onOk, onError);
    }

    public void verifyCode(String phone, String code, Response.Listener<JSONObject> onOk, Response.ErrorListener onError) {
        CoreNet.post(context, VERIFY_PATH, body(phone, code), onOk, onError);
    }

    private static JSONObject body(String phone, String code) {
        JSONObject body = new JSONObject();
        try {
            // org.json's put removes the key when given a null value, so a null phone leaves the
            // body without a phone.
            body.put("phone", phone);
            // Only the verify request passes a code; the send body carries the phone alone.
            if (code != null) {
                body.put("code", code);
            }
        } catch (JSONException ignored) {
        }
        return body;
    }
}
