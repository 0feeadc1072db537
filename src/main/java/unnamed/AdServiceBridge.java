/*
 * Declares the operations an ad-and-push bridge implementation must provide: SDK setup,
 * configuration, notification callbacks, reporting, and lifecycle control. Setup goes through
 * initSdk or register, and both deliver their outcome to an ICallBackResultService callback from
 * the push library. Most reporting and config methods take a JSONObject payload. The interface
 * itself enforces no call order.
 */
package unnamed;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

import java.util.List;

import org.json.JSONObject;

interface AdServiceBridge {
    void loadAd();

    /**
     * Deprecated, like reportPayload, reportError and close, but still part of the contract, so
     * every implementer must provide it.
     */
    @Deprecated
    void setTimeout(int timeout);

    void reportLoad(JSONObject data);

    void setAppId(String appId);

    void updateConfig(JSONObject data);

    void initSdk(Context context, String clientId, String secret, JSONObject options, ICallBackResultService callback);

    void register(Context context, String clientId, String secret, ICallBackResultService callback);

    void release();

    void applyConfig(JSONObject config);

    /**
     * The getter uses IGetAppNotificationCallBackService, while setNotificationCallback and
     * registerNotificationCallback both take the setter callback type.
     */
    void getNotificationCallback(IGetAppNotificationCallBackService callback);

    void setNotificationCallback(ISetAppNotificationCallBackService callback);

    void reportBatch(List<Integer> ids, int flag, int timestamp, int duration, int expire);

    void registerNotificationCallback(ISetAppNotificationCallBackService callback);

    void reportShow(JSONObject data);

    void reportComplete(JSONObject data);

    void reportExtra(JSONObject data);

    @Deprecated
    void reportPayload(JSONObject payload);

    @Deprecated
    void reportError(int code, JSONObject payload);

    String getSceneId();

    @Deprecated
    void close();

    void onPrepare();

    void sendRequest(JSONObject data);

    void cancel();

    /**
     * Takes the same arguments as reportBatch plus an extra JSONObject.
     */
    void reportBatchStats(List<Integer> ids, int flag, int timestamp, int duration, int expire, JSONObject extra);

    void clear();

    void unbind();

    void handleResult(JSONObject data);

    void resume();

    void pause();
}
