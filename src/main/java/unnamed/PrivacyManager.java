/*
 * Lazily created singleton that decides whether a privacy agreement must be shown and records
 * consent in a preference store. ensureAuthorized sends a caller to ComplianceManager, straight to
 * onPassed, or through requestAgreement's dialog. It chooses using DeviceActivator's channel and
 * nature and isPrivacyRequired's SdkConfig rules. refreshNatureState and updateAgreement maintain
 * privacyEnabled. showRevokeDialog leads to revokeAgreement, which clears stored consent, finishes
 * every activity and exits the process.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.telmeno.core.adcore.logout.LogoutHintActivity;
import com.telmeno.core.deviceActivate.DeviceActivator;
import com.telmeno.core.deviceActivate.PrejudgeNatureBean;
import com.telmeno.core.privacyAgreement.BackPrivacyAgreementAuthorizeDialog;
import com.telmeno.core.privacyAgreement.PrivacyAgreementDialog;
import com.telmeno.core.privacyAgreement.PrivacyAgreementVChangeDialog;
import com.telmeno.core.sensorsdata.EventTracker;
import com.telmeno.core.statistics.StatisticsManager;

import org.json.JSONObject;

/**
 * 隐私协议管理类
 */
public class PrivacyManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile PrivacyManager instance;

    /**
     * 开启隐私协议（默认关闭）
     */
    private boolean privacyEnabled = false;
    // 缓存
    private PreferenceStore preferences;
    // 激活器，用于判断自然量
    private DeviceActivator deviceActivator = DeviceActivator.getInstance();

    /**
     * In-memory consent flag loaded at construction; only markAgreed changes it, so
     * revokeAgreement clears just the stored copy before the process exits.
     */
    private boolean privacyAgreed;
    /**
     * Agreement version sent with each config request; replaced by the version the server returns
     * in handleVersionConfig.
     */
    private String privacyVersion;
    private String deviceVirtualId;

    private PrivacyManager() {
        Application context = SdkRuntime.getApplication();
        preferences = new PreferenceStore(context, "scenesdkother");
        privacyAgreed = preferences.getBoolean("key_has_agree_privacy", false);
        privacyVersion = preferences.getString("key_privacy_agreement_version_v2");
    }

    /**
     * Clears consent in storage and in ComplianceManager and starts the logout hint before every
     * activity is finished. The process exit is scheduled 100 ms later through TaskRunner rather
     * than called directly.
     */
    private void revokeAgreement(Activity activity) {
        // 1.清除状态
        preferences.putBoolean("key_has_agree_privacy", false);
        preferences.putString("key_privacy_agreement_version_v2", null);
        // 2.弹窗撤销提示框
        LogoutHintActivity.start(activity);
        ComplianceManager.getInstance().setAgreed(false);
        ComplianceManager.getInstance().setEnabled(false);
        // 3.关闭所有界面
        ActivityUtils.finishAllActivities();
        // 4.退出应用
        TaskRunner.runDelayed(PrivacyManager::exitApp, 100L);
    }

    /**
     * Defers to ComplianceManager when its status check says so; otherwise shows
     * PrivacyAgreementDialog and reports codes through callback: 0 when shown, 1 then onPassed on
     * agreement, 2 on refusal. On a status error the callback is never called.
     */
    private void requestAgreement(Activity activity, AgreementCallback callback) {
        ComplianceManager.getInstance().checkStatus(new StatusCallback() {
            @Override
            public void onResult(boolean dialogShow) {
                if (dialogShow) {
                    ComplianceManager.getInstance().showAgreement(activity, callback);
                    return;
                }
                PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(activity);
                callback.onStateChanged(0);
                dialog.show(new Runnable() {
                    @Override
                    public void run() {
                        //同意隐私协议
                        markAgreed();
                        updateAgreement(false, true);
                        callback.onStateChanged(1);
                        callback.onPassed();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        //不同意隐私协议
                        callback.onStateChanged(2);
                    }
                });
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * The second check inside the lock stops two threads from both constructing.
     */
    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {
                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    /**
     * 同意隐私协议
     */
    private void markAgreed() {
        this.privacyAgreed = true;
        preferences.putBoolean("key_has_agree_privacy", true);
    }

    /**
     * Keeps the server's version in memory and in preferences so the next fetchPrivacyConfig sends
     * it; a missing notice field counts as false, so no dialog is shown.
     */
    private void handleVersionConfig(Activity activity, JSONObject data) {
        boolean notice = data.optBoolean("notice", false);
        String version = data.optString("version");
        String message = data.optString("message");
        this.privacyVersion = version;

        // 如果需要通知，则显示版本变更对话框
        if (notice) {
            PrivacyAgreementVChangeDialog.show(activity, message);
        }
        preferences.putString("key_privacy_agreement_version_v2", version);
    }

    /**
     * 从服务端获取隐私协议后台配置
     */
    public void fetchPrivacyConfig(Activity activity) {
        ConfigTracker.track(1);
        // Success hands the JSON to handleVersionConfig; failures go to onConfigError, which does
        // nothing, leaving the stored version unchanged.
        PrivacyConfigService.getInstance().fetchConfig(privacyVersion, data -> handleVersionConfig(activity, data), PrivacyManager::onConfigError);
    }

    /**
     * Ends false outside the main process (process name not equal to the package name) and false
     * once consent is stored. Otherwise it stays true unless privacy is required and a channel is
     * known, and then it follows DeviceActivator.isNature(). Example: main process, not agreed,
     * required, channel set, non-natural gives false.
     */
    public void refreshNatureState() {
        Context context = SdkRuntime.getApplication();
        String mainProcessName = ProcessHelper.getProcessName(context);
        if (android.text.TextUtils.equals(mainProcessName, context.getPackageName())) {
            privacyEnabled = true;
        } else {
            privacyEnabled = false;
            return;
        }

        // 根据设备激活信息刷新隐私协议标记
        if (privacyAgreed) {
            privacyEnabled = false;
        } else {
            if (isPrivacyRequired() && !TextUtils.isEmpty(deviceActivator.getActivityChannel())) {
                privacyEnabled = deviceActivator.isNature();
            }
        }
    }

    public String getVirtualId() {
        deviceVirtualId = preferences.getString("key_device_virtual_id");
        if (TextUtils.isEmpty(deviceVirtualId)) {
            deviceVirtualId = VirtualIdGenerator.generate();
            preferences.putString("key_device_virtual_id", deviceVirtualId);
        }
        return deviceVirtualId;
    }

    /**
     * 判断是否自然量
     */
    public boolean checkNature(PrejudgeNatureBean nature) {
        if (privacyAgreed) {
            return false;
        }

        if (isPrivacyRequired()) {
            return nature.isNature();
        } else {
            return true;
        }
    }

    /**
     * Checks in order: an active ComplianceManager takes over; stored consent passes at once; a
     * required-privacy, non-natural device is marked agreed without a dialog; every other case
     * goes to requestAgreement. Without an activity channel, nature is fetched asynchronously
     * first. Example: required, channel known, isNature false gives markAgreed then onPassed.
     */
    public void ensureAuthorized(Activity activity, AgreementCallback callback) {
        if (ComplianceManager.getInstance().isActive()) {
            ComplianceManager.getInstance().showAgreement(activity, callback);
            return;
        }
        if (privacyAgreed) {
            callback.onPassed();
            return;
        }
        if (TextUtils.isEmpty(deviceActivator.getActivityChannel())) {
            deviceActivator.requestPrejudgeNature(new PrejudgeNatureCallback() {
                @Override
                public void onResult(PrejudgeNatureBean nature) {
                    // 开启隐私协议逻辑
                    if (isPrivacyRequired()) {
                        if (nature.isNature()) {
                            requestAgreement(activity, callback);
                        } else {
                            markAgreed();
                            callback.onPassed();
                        }
                    } else {
                        requestAgreement(activity, callback);
                    }
                }
            }, false);
        } else {
            if (isPrivacyRequired()) {
                boolean prejudgeNature = deviceActivator.isNature();
                if (!prejudgeNature) {
                    // 非自然量，直接视为同意
                    markAgreed();
                    callback.onPassed();
                    return;
                }
                requestAgreement(activity, callback);
            } else {
                requestAgreement(activity, callback);
            }
        }
    }

    /**
     * True without SdkConfig. Otherwise a case-sensitive match of the activity channel against an
     * excluded channel gives false; else it is true only when privacy mode is 0.
     */
    public boolean isPrivacyRequired() {
        SdkConfig initConfig = SdkRuntime.getConfig();
        if (initConfig != null) {
            // 判断渠道标识
            if (initConfig.getExcludedChannels() != null && !TextUtils.isEmpty(deviceActivator.getActivityChannel())) {
                for (String flag : initConfig.getExcludedChannels()) {
                    if (deviceActivator.getActivityChannel().equals(flag)) {
                        return false;
                    }
                }
            }
            return initConfig.getPrivacyMode() == 0;
        } else {
            return true;
        }

    }

    /**
     * Cancel does nothing; confirm first notifies the configured revoke listener, if one is set,
     * then runs revokeAgreement.
     */
    public void showRevokeDialog(Activity activity) {
        BackPrivacyAgreementAuthorizeDialog.show(activity, PrivacyManager::onCancel, new Runnable() {
            @Override
            public void run() {
                SdkConfig config = SdkRuntime.getConfig();
                if (config != null && config.getRevokeListener() != null) {
                    config.getRevokeListener().onRevoke();
                }
                revokeAgreement(activity);
            }
        });
    }

    /**
     * Always stores result, but side effects occur only on a true-to-false change: both trackers
     * are told privacy is off, and with needRefreshNature a prejudge is requested if
     * DeviceActivator has no result yet. A false-to-true change only sets the field.
     */
    public void updateAgreement(boolean result, boolean needRefreshNature) {
        boolean oldValue = privacyEnabled;
        privacyEnabled = result;
        if (oldValue && !result) {
            EventTracker.getInstance().setPrivacyEnabled(result);
            StatisticsManager.getInstance(SdkRuntime.getApplication()).setPrivacyEnabled(result);
            if (needRefreshNature) {
                if (!DeviceActivator.getInstance().hasPrejudgeResult()) {
                    DeviceActivator.getInstance().requestPrejudgeNature(new PrejudgeNatureCallback() {
                        @Override
                        public void onResult(PrejudgeNatureBean nature) {
                        }
                    }, true);
                }
            }
        }
    }

    private static void onConfigError(VolleyError error) {
    }

    private static void exitApp() {
        System.exit(0);
    }

    private static void onCancel() {
    }

    public boolean isPrivacyEnabled() {
        return privacyEnabled;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public int getCode() {
        return 0;
    }


}
