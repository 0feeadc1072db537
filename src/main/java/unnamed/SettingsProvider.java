/*
 * A singleton whose Store reads and writes named values in the app's private preferences file on
 * every call, with no in-memory cache. Missing strings read as empty, flags as false and counts as
 * 0. Writes go through apply, so they show at once in memory and reach disk in the background.
 * Language, app version and carrier are read live from the system, not from the preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The SDK's settings and credentials, kept in SharedPreferences "sdk_settings".
 */
public final class SettingsProvider {
    private static final SettingsProvider INSTANCE = new SettingsProvider();
    private final Store store = new Store();

    private SettingsProvider() {
    }

    public static SettingsProvider getInstance() {
        return INSTANCE;
    }

    public Store getStore() {
        return store;
    }

    /** The names of the settings stored so far. */
    public Set<String> getKeys() {
        // Copies the key set, so a caller changing the result cannot touch the preferences' own
        // map; getAll covers keys of every value type, not only strings.
        return new HashSet<>(store.prefs().getAll().keySet());
    }

    public static final class Store {
        private Store() {
        }

        /**
         * Looks the file up through ContextHolder on each call, so the Application must be
         * available before any getter or setter runs.
         */
        SharedPreferences prefs() {
            return ContextHolder.getApplication().getSharedPreferences("sdk_settings", Context.MODE_PRIVATE);
        }

        private String get(String key) {
            // A missing key reads as an empty string, which is why isLoggedIn only tests for
            // emptiness.
            return prefs().getString(key, "");
        }

        private void put(String key, String value) {
            prefs().edit().putString(key, value).apply();
        }

        /**
         * Stored as a boolean, unlike the string settings, and false until set.
         */
        public boolean isDebugMode() { return prefs().getBoolean("debug_mode", false); }
        public void setDebugMode(boolean enabled) { prefs().edit().putBoolean("debug_mode", enabled).apply(); }
        public void setRegionCode(String value) { put("region", value); }
        public String getRegion() { return get("region"); }
        public void setCountry(String value) { put("country", value); }
        public String getCountry() { return get("country"); }
        public void setName(String value) { put("name", value); }
        public void setAppKey(String value) { put("app_key", value); }
        public String getAppKey() { return get("app_key"); }
        public void setUid(String value) { put("uid", value); }
        /**
         * Signed in means any non-empty uid; storing an empty uid makes this false again.
         */
        public boolean isLoggedIn() { return !get("uid").isEmpty(); }
        public void setSecret(String value) { put("secret", value); }
        public String getSecret() { return get("secret"); }
        /**
         * secondary_id and token have getters only; nothing in this class writes them.
         */
        public String getSecondaryId() { return get("secondary_id"); }
        public String getToken() { return get("token"); }
        /**
         * Stored as an int and 0 until something writes launch_count.
         */
        public int getLaunchCount() { return prefs().getInt("launch_count", 0); }
        /**
         * Taken from the default Locale at call time, so it follows system language changes
         * without being stored.
         */
        public String getLanguage() { return Locale.getDefault().getLanguage(); }

        public int getVersion() {
            Context app = ContextHolder.getApplication();
            try {
                // versionCode is the integer build number of this package; any failure in the
                // lookup yields 0.
                return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                return 0;
            }
        }

        public String getCarrier() {
            TelephonyManager telephonyManager = (TelephonyManager) ContextHolder.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            // An empty string stands for a device with no telephony service.
            return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "";
        }
    }
}
