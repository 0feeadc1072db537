/*
 * Static entry points that forward each setting read or write to the store held by the
 * SettingsProvider singleton; getKeys asks the provider itself instead of its store. The class
 * holds no state, and each forwarding call looks up the singleton again, so a replaced instance or
 * store takes effect on the next call. The class is abstract but declares no abstract methods.
 */
package unnamed;

import java.util.Set;

public abstract class SettingsFacade {
   public static boolean isDebugMode() {
      return SettingsProvider.getInstance().getStore().isDebugMode();
   }

   public static void setDebugMode(boolean enabled) {
      SettingsProvider.getInstance().getStore().setDebugMode(enabled);
   }

   public static void setRegionCode(String value) {
      SettingsProvider.getInstance().getStore().setRegionCode(value);
   }

   public static void setCountry(String value) {
      SettingsProvider.getInstance().getStore().setCountry(value);
   }

   public static void setName(String value) {
      SettingsProvider.getInstance().getStore().setName(value);
   }

   public static void setAppKey(String value) {
      SettingsProvider.getInstance().getStore().setAppKey(value);
   }

   public static void setUid(String value) {
      SettingsProvider.getInstance().getStore().setUid(value);
   }

   public static void setSecret(String value) {
      SettingsProvider.getInstance().getStore().setSecret(value);
   }

   public static int getVersion() {
      return SettingsProvider.getInstance().getStore().getVersion();
   }

   public static String getCountry() {
      return SettingsProvider.getInstance().getStore().getCountry();
   }

   public static boolean isLoggedIn() {
      return SettingsProvider.getInstance().getStore().isLoggedIn();
   }

   public static String getSecondaryId() {
      return SettingsProvider.getInstance().getStore().getSecondaryId();
   }

   public static String getLanguage() {
      return SettingsProvider.getInstance().getStore().getLanguage();
   }

   public static String getSecret() {
      return SettingsProvider.getInstance().getStore().getSecret();
   }

   public static String getCarrier() {
      return SettingsProvider.getInstance().getStore().getCarrier();
   }

   public static int getLaunchCount() {
      return SettingsProvider.getInstance().getStore().getLaunchCount();
   }

   /**
    * Read from the provider, not from its store, unlike every other getter here.
    */
   public static Set<String> getKeys() {
      return SettingsProvider.getInstance().getKeys();
   }

   public static String getAppKey() {
      return SettingsProvider.getInstance().getStore().getAppKey();
   }

   public static String getToken() {
      return SettingsProvider.getInstance().getStore().getToken();
   }

   /**
    * When allowed, returns the store's getSecret value; otherwise returns "" without touching the
    * provider, e.g. false gives "".
    */
   public static String getDeviceIdIfAllowed(boolean allowed) {
      String result;
      if (allowed) {
         result = SettingsProvider.getInstance().getStore().getSecret();
      } else {
         result = "";
      }

      return result;
   }

   public static String getRegion() {
      return SettingsProvider.getInstance().getStore().getRegion();
   }
}
