/*
 * Sees every event the analytics SDK reports and acts only on $AppStart; the login and identity
 * callbacks do nothing.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import org.json.JSONObject

/**
 * Waits for the SDK's first $AppStart: then clears "key_is_first_track_app_start", so
 * AnalyticsEvents.registerFirstAppStart adds no more listeners at later starts.
 */
class FirstAppStartListener : SAEventListener {
    override fun trackEvent(json: JSONObject?) {
        // json may be null and optString gives "" for a missing name, so both fall through without
        // a write.
        if (json?.optString("event") == "\$AppStart") {
            PrefsStore.putBoolean("key_is_first_track_app_start", false)
        }
    }

    override fun login() {}
    override fun logout() {}
    override fun identify() {}
    override fun resetAnonymousId() {}
}
