/*
 * Builds one statistics event and turns it into JSON. Instances come only from the static
 * factories: fromAd makes an "ad" event whose info and extension objects are built here from an ad
 * record, while create takes objects that are already built. The private constructor records the
 * creation time and captures debug info at that moment, so toJson reports when the event was
 * built, not when it was serialized. JSON errors are swallowed throughout, which leaves objects
 * partly filled instead of failing.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public final class AdStatsEvent {
   private String eventId;
   private String eventType;
   private String eventTime;
   private JSONObject eventInfo;
   private JSONObject debugInfo;
   private JSONObject eventExt;
   private JSONObject userInfo;

   private AdStatsEvent() {
      // Decimal string of epoch milliseconds; toJson emits it unchanged as event_time.
      this.eventTime = "" + System.currentTimeMillis();
      this.debugInfo = buildDebugInfo();
   }

   public static AdStatsEvent fromAd(AdStatsInfo adInfo) {
      // Passes null userInfo, and org.json's put with a null value removes the key, so ad events
      // carry no user_info entry.
      return create(adInfo.getId(), "ad", buildAdInfo(adInfo), buildExtras(adInfo), null);
   }

   public static AdStatsEvent create(String eventId, String eventType, JSONObject eventInfo, JSONObject eventExt, JSONObject userInfo) {
      AdStatsEvent event = new AdStatsEvent();
      event.eventId = eventId;
      event.eventType = eventType;
      event.eventInfo = eventInfo;
      event.eventExt = eventExt;
      event.userInfo = userInfo;
      return event;
   }

   private static JSONObject buildAdInfo(AdStatsInfo adInfo) {
      JSONObject adJson = new JSONObject();
      // One try covers every put, so a failure stops the keys after it while earlier keys stay in
      // the object.
      try {
         adJson.put("statisticssdk_ad_id", adInfo.getAdId());
         adJson.put("ad_placement_id", adInfo.getPlacementId());
         // Guarded getters fall back to "" so the key stays present; an unguarded getter that
         // returned an object null would instead drop its key.
         adJson.put("ad_operate", adInfo.getAdOperate() == null ? "" : adInfo.getAdOperate());
         adJson.put("ad_type", adInfo.getAdType());
         adJson.put("ad_resource_type", adInfo.getResourceType());
         adJson.put("ad_adn", adInfo.getAdn() == null ? "" : adInfo.getAdn());
         // Encodes the flag as 1 or 0; a null flag becomes "", so this field can be either a
         // number or a string.
         adJson.put("if_price", adInfo.getPriceFlag() == null ? "" : Integer.valueOf(adInfo.getPriceFlag().booleanValue() ? 1 : 0));
         adJson.put("ad_price", adInfo.getPrice());
         adJson.put("ad_union_type", adInfo.getUnionType() == null ? "" : adInfo.getUnionType());
         adJson.put("ad_third_sdk_version", adInfo.getThirdSdkVersion());
         adJson.put("statisticssdk_first_channel", adInfo.getFirstChannel() != null ? adInfo.getFirstChannel() : "");
         adJson.put("statisticssdk_second_channel", adInfo.getSecondChannel());
      } catch (Exception ignored) {
      }

      // Logs the built info each time an ad event is created, before it is returned.
      EventLogger.log("UROIStatsSdk", "onAdEvent", adJson);
      return adJson;
   }

   private static JSONObject buildExtras(AdStatsInfo adInfo) {
      Map<String, Object> extras = adInfo.getExtras();
      // Provider params are written after the ad's own extras, so on a duplicate key the provider
      // value wins; e.g. extras {k:1} and params {k:2} give {k:2}.
      Map<String, Object> params = ExtraParamProvider.getParams();
      JSONObject extrasJson = new JSONObject();
      if (extras != null) {
         try {
            // A failing entry ends that map's loop but keeps what was already copied, and the
            // params loop still runs.
            if (extras.size() > 0) {
               for (Map.Entry<String, Object> entry : extras.entrySet()) {
                  extrasJson.put(entry.getKey(), entry.getValue());
               }
            }
         } catch (Throwable ignored) {
         }
      }

      try {
         if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
               extrasJson.put(entry.getKey(), entry.getValue());
            }
         }
      } catch (Throwable ignored) {
      }

      return extrasJson;
   }

   private JSONObject buildDebugInfo() {
      JSONObject debugJson = new JSONObject();

      try {
         debugJson.put("is_debug", DebugUtil.isDebug() ? 1 : 0);
         debugJson.put("self_aid", SdkConfig.selfAid);
         debugJson.put("host_aid", AppUtil.getHostAid());
      } catch (Throwable ignored) {
      }

      return debugJson;
   }

   public JSONObject toJson() {
      JSONObject eventJson = new JSONObject();

      try {
         eventJson.put("event_id_cp", this.eventId);
         eventJson.put("event_type", this.eventType);
         eventJson.put("event_info", this.eventInfo);
         eventJson.put("event_ext", this.eventExt);
         eventJson.put("user_info", this.userInfo);
         eventJson.put("event_time", this.eventTime);
         eventJson.put("debug_info", this.debugInfo);
         // App info is fetched on every toJson call, unlike debug info, which is fixed at
         // construction.
         eventJson.put("app_info", AppInfoProvider.getAppInfo());
      } catch (Throwable ignored) {
      }

      return eventJson;
   }
}
