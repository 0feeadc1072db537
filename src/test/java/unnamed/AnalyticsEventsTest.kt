package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/** The track helpers send their events through the SensorsData SDK that AppContext starts. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsEventsTest {
    @Test
    fun trackHelpersSendThroughSdk() {
        val events = CopyOnWriteArrayList<JSONObject>()
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun trackEvent(json: JSONObject) { events.add(json) }
            override fun login() {}
            override fun logout() {}
            override fun identify() {}
            override fun resetAnonymousId() {}
        })
        AnalyticsEvents.trackClick("首页", "banner", "c1")
        AnalyticsEvents.trackPickImage(3, "font", 1, "#ffffff", "#000000")
        TrackHelper.trackClick("VIP", "开通", null, "home", null)
        val end = System.currentTimeMillis() + 10000
        while (events.size < 3 && System.currentTimeMillis() < end) Thread.sleep(20)
        val props = events.map { it.getString("event") to it.getJSONObject("properties") }
        // the caller's page title is kept; the app name has its own key
        val clicks = props.filter { it.first == "AppClick" }.associateBy({ it.second.getString(EventKeys.pageTitle) }, { it.second })
        assertEquals(setOf("首页", "VIP"), clicks.keys)
        assertEquals("FineVideo", clicks.getValue("首页").getString(EventKeys.appName))
        assertEquals("开通", clicks.getValue("VIP").getString(EventKeys.ckModule))
        val pick = props.single { it.first == EventNames.pickImagePage }.second
        assertEquals("#ffffff", pick.getString("app_font_color"))
        assertEquals("#000000", pick.getString("app_bg_color"))
    }
}
