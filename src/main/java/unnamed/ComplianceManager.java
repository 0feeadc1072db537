/*
 * Keeps a compliance switch and a consent flag in a SharedPreferences-backed store and drives a
 * privacy-agreement dialog. isActive prefers the stored switch and falls back to the system
 * property. showAgreement skips the dialog once consent is stored; otherwise it reports state 0
 * and shows the dialog. On accept it stores consent, reports 1 and passes; on decline it only
 * reports 2.
 */
package unnamed;

import android.app.Activity;

import com.telmeno.core.privacyAgreement.PrivacyAgreementDialog;

/**
 * The compliance module: when enabled (setting finevideo.compliance, default false, or setEnabled) it
 * takes the consent gate over and keeps its own consent. Its state lives in the "scenesdkother" store.
 */
public class ComplianceManager {
    public static final String ENABLED_PROPERTY = "finevideo.compliance";
    private static final String KEY_ENABLED = "key_compliance_enabled";
    private static final String KEY_AGREED = "key_compliance_agreed";
    private static final ComplianceManager INSTANCE = new ComplianceManager();

    public static ComplianceManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new wrapper is made on each call, and each opens the same named preferences, so this
     * object holds no state of its own.
     */
    private PreferenceStore store() {
        return new PreferenceStore(SdkRuntime.getApplication(), "scenesdkother");
    }

    public boolean isActive() {
        // A stored value, even false, wins over the property; the property counts only until
        // setEnabled has been called once.
        return store().getBoolean(KEY_ENABLED, Boolean.parseBoolean(System.getProperty(ENABLED_PROPERTY, "false")));
    }

    public void setEnabled(boolean enabled) {
        store().putBoolean(KEY_ENABLED, enabled);
    }

    public void setAgreed(boolean agreed) {
        store().putBoolean(KEY_AGREED, agreed);
    }

    /** dialogShow is true when this module shows the agreement itself. */
    public void checkStatus(StatusCallback callback) {
        callback.onResult(isActive());
    }

    /** Passes at once when its consent is kept; otherwise shows the agreement (states 0, then 1 or 2). */
    public void showAgreement(Activity activity, AgreementCallback callback) {
        if (store().getBoolean(KEY_AGREED, false)) {
            callback.onPassed();
            return;
        }
        callback.onStateChanged(0);
        new PrivacyAgreementDialog(activity).show(() -> {
            setAgreed(true);
            callback.onStateChanged(1);
            callback.onPassed();
        }, () -> callback.onStateChanged(2));
    }
}
