/*
 * Sends the verified phone to the bind-phone endpoint through CoreNet and stores the user the
 * server answers with. It then gives the phone back to the caller, and any failure reaches the
 * caller as a CommonResp.
 */
package com.telmeno.core.base.services;

import com.google.gson.Gson;
import com.quaronia.finevideo.http.bean.LoginResponse;
import com.telmeno.core.base.net.CoreNet;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.services.function.common.CallBackErrorListener;
import com.telmeno.core.base.services.function.common.CallBackListener;
import com.telmeno.core.base.services.function.common.CommonResp;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SdkRuntime;
import unnamed.UserInfoManager;

/** The SDK's user service. */
public class UserService {
    public static final String BIND_PHONE_PATH = "scenesdk-service/api/user/bindPhone";

    /**
     * Binds a phone (just verified by SMS) to the signed-in user, or signs the phone's user in when
     * nobody is; the user the server answers becomes the signed-in user, and onSuccess gets the phone.
     */
    public void bindPhoneToGlobalUser(String phone, CallBackListener<String> onSuccess, CallBackErrorListener onError) {
        JSONObject body = new JSONObject();
        // JSONObject.put with a literal key and a String value does not throw; a null phone only
        // leaves the key out, so the body goes out empty.
        try {
            body.put("phone", phone);
        } catch (JSONException ignored) {
        }
        // Errors map to CommonResp: a StarbabaServerError keeps its code and message, e.g. code
        // 1001 stays 1001; any other error, such as a timeout, becomes code -1 with the error's
        // toString as message.
        CoreNet.post(SdkRuntime.getApplication(), BIND_PHONE_PATH, body, data -> {
            // The whole reply is read by Gson as a LoginResponse and saved before onSuccess runs,
            // so the listener already sees the new signed-in user.
            UserInfoManager.saveUserInfo(new Gson().fromJson(data.toString(), LoginResponse.class));
            onSuccess.onSuccess(phone);
        }, error -> onError.onError(error instanceof StarbabaServerError
                ? new CommonResp(((StarbabaServerError) error).getErrorCode(), error.getMessage())
                : new CommonResp(-1, String.valueOf(error))));
    }
}
