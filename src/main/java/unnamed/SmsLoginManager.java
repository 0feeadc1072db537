/*
 * Sends SMS verification codes, checks submitted codes and binds the verified phone to the global
 * user. Every outcome is reported through one callback shape: a success flag, a code string, a
 * message and a JSONObject. A successful send stores the elapsedRealtime timestamp in the USER
 * store, and that timestamp later drives the resend cooldown. A successful bind stores the phone,
 * so later reads can tell whether a phone is bound. Network failures from either request are
 * turned into a code and message by one shared error path. The class is a singleton, created
 * lazily through a holder class.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.base.services.ISmsVerifyService;
import com.telmeno.core.base.services.function.common.CallBackErrorListener;
import com.telmeno.core.base.services.function.common.CallBackListener;
import com.telmeno.core.base.services.function.common.CommonResp;

import org.json.JSONObject;

public class SmsLoginManager {

    private static final String LOGIN_PHONE_KEY    = "SMS_LOGIN_PHONE";
    private static final String LAST_SMS_TIME_KEY  = "SMS_LAST_SMS_TIME"; // 上次发送验证码时的 elapsedRealtime

    private static final class InstanceHolder {
        private static final SmsLoginManager INSTANCE = new SmsLoginManager();
    }

    private SmsLoginManager() {}

    public static SmsLoginManager getInstance() {
        return SmsLoginManager.InstanceHolder.INSTANCE;
    }

    /**
     * 请求发送验证码，发送成功后记录发送时间
     */
    public void requestVerifyCode(String phone, ISmsVerifyService.Callback callback) {
        new SmsVerifyRequest(CoreSdk.getContext())
                .sendVerifyCode(
                        phone,
                        response -> notifySmsSent(callback, response),
                        error -> handleSendError(callback, error));
    }

    /**
     * 计算当前还需等待多少秒（0 表示可发送）
     *
     * @param cooldownSeconds 冷却时间（秒）
     * @return 剩余秒数，0 表示可立即发送
     */
    private long computeRemainingCooldown(long cooldownSeconds) {
        if (cooldownSeconds <= 0) {
            cooldownSeconds = 60; // 默认 60s
        }
        long lastTime = KeyValueStore.getStore("USER")
                .decodeLong(LAST_SMS_TIME_KEY, 0);
        // When no send has been recorded, there is no cooldown.
        if (lastTime == 0) {
            return 0;
        }
        // elapsedRealtime counts from boot, so a time stored before a reboot can exceed the
        // current clock. A non-positive difference is therefore treated as no cooldown.
        long elapsed = SystemClock.elapsedRealtime() - lastTime;
        if (elapsed <= 0) {
            return 0;
        }
        // With 60 seconds and 12,300 ms elapsed, 47,700 ms remain, which rounds up to 48 seconds.
        // Once the cooldown has passed, the negative result is clamped to 0.
        double remainingMs = cooldownSeconds * 1000.0 - elapsed;
        long remaining = (long) Math.ceil(remainingMs / 1000.0);
        return remaining >= 0 ? remaining : 0;
    }

    /**
     * 发送验证码成功回调，记录发送时间
     */
    private static void notifySmsSent(ISmsVerifyService.Callback callback, JSONObject response) {
        // The time is stored before the callback fires, so a cooldown query made inside the
        // callback already sees the new send.
        KeyValueStore.getStore("USER")
                .encode(LAST_SMS_TIME_KEY, SystemClock.elapsedRealtime());
        if (callback != null) {
            callback.onResult(true, "0", "成功", response);
        }
    }

    /**
     * 校验验证码并绑定手机号，统一处理成功/失败
     */
    public void verifyAndBindPhone(String phone, String code, ISmsVerifyService.Callback callback) {
        new SmsVerifyRequest(CoreSdk.getContext())
                .verifyCode(
                        phone,
                        code,
                        response -> bindPhoneAndNotify(phone, callback, response),
                        error -> reportFailure(callback, error));
    }

    /**
     * 验证成功后，绑定手机号并通知回调: the phone is stored and success reported once the bind
     * succeeds; a failed bind reports its code and message.
     */
    private void bindPhoneAndNotify(
            String phone,
            ISmsVerifyService.Callback callback,
            JSONObject response) {
        CoreSdk.getUserService().bindPhoneToGlobalUser(
                phone,
                new CallBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        // The success data is cast to String and saved as the bound phone. This
                        // value, not the phone argument, is what gets stored, because the inner
                        // parameter shadows the outer one.
                        onPhoneBound((String) data);
                    }

                    public void onPhoneBound(String phone) {
                        KeyValueStore.getStore("USER").encode(LOGIN_PHONE_KEY, phone);
                        if (callback != null) {
                            // The caller receives the original verify response, not the bind
                            // result.
                            callback.onResult(true, "0", "成功", response);
                        }
                    }
                },
                new CallBackErrorListener() {
                    @Override
                    public void onError(CommonResp error) {
                        if (callback != null) {
                            // A bind failure passes on the service's numeric code as a string and
                            // its message, with an empty JSON object as the payload.
                            callback.onResult(false, String.valueOf(error.getCode()), error.getMsg(), new JSONObject());
                        }
                    }
                });
    }

    /**
     * Send failures and verify failures both go through dispatchError, so callers see the same
     * result format for either.
     */
    private void handleSendError(ISmsVerifyService.Callback callback, VolleyError error) {
        dispatchError(error, callback);
    }

    /**
     * 校验失败时通知
     */
    private void reportFailure(ISmsVerifyService.Callback callback, VolleyError error) {
        dispatchError(error, callback);
    }

    /**
     * 解析异常，统一回调格式
     */
    private void dispatchError(VolleyError error, ISmsVerifyService.Callback callback) {
        String errCode;
        String errMsg;
        // A server error keeps its own error code and message. Any other Volley error becomes code
        // -1 with a fixed generic retry message.
        if (error instanceof StarbabaServerError) {
            StarbabaServerError serverError = (StarbabaServerError) error;
            errCode = String.valueOf(serverError.getErrorCode());
            errMsg  = serverError.getMessage();
        } else {
            errCode = "-1";
            errMsg  = "网络或数据异常，请稍后重试";
        }
        // With a null callback, the result is dropped without notice.
        if (callback != null) {
            callback.onResult(false, errCode, errMsg, new JSONObject());
        }
    }

    /**
     * Uses a fixed 60-second cooldown. It returns the whole seconds left, or 0 when a code can be
     * sent now.
     */
    public long getRemainingCooldown() {
        return computeRemainingCooldown(60);
    }

    public String getBoundPhone() {
        return KeyValueStore.getStore("USER")
                .decodeString(LOGIN_PHONE_KEY, "");
    }

    public boolean isPhoneBound() {
        // With nothing stored, the default empty string makes this false.
        return !TextUtils.isEmpty(getBoundPhone());
    }
}
