/*
 * Runs the app under Robolectric against an in-process HTTP collector and checks two analytics
 * paths. The first is the SDK's automatic $AppStart, which arrives as a posted batch. The second
 * is the app's track helpers, whose events reach the SDK's listeners. The companion object starts
 * the collector, @BeforeClass points the app at its port through a system property, and
 * @AfterClass undoes both. Both tests share the SDK singleton and the static batches list.
 */
package unnamed

import android.Manifest
import android.app.Activity
import com.quaronia.finevideo.AppContext
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream

/** The SensorsData SDK that AppContext starts: its $AppStart reaches the server; the track helpers send through it. */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own, its first test first: the SDK keeps static state, which earlier tests' apps would have set.
@Config(instrumentedPackages = ["com.sensorsdata.analytics.android.sdk"])
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AnalyticsEventsTest {
    companion object {
        /** A small SensorsData collector of the test's own: keeps the text of each batch the SDK posts. */
        val batches = CopyOnWriteArrayList<String>()
        private val collector = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/sa") { ex ->
                val form = ex.requestBody.readBytes().decodeToString().split("&").associate {
                    it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
                }
                // getValue throws if data_list is absent, which fails that exchange. The MIME
                // decoder skips line breaks inside the Base64 text.
                val data = Base64.getMimeDecoder().decode(form.getValue("data_list"))
                // Only gzip=1 marks a compressed batch; any other value, or none, is kept as raw
                // bytes. Either way the stored entry is plain text that the tests search for event
                // names.
                batches += (if (form["gzip"] == "1") GZIPInputStream(ByteArrayInputStream(data)).readBytes() else data).decodeToString()
                // Length -1 means the 200 reply carries no body.
                ex.sendResponseHeaders(200, -1); ex.close()
            }
            start()
        }

        @BeforeClass @JvmStatic
        fun pointAppAtCollector() {
            // The /sa path matches the collector's context, so batches posted to this URL land in
            // batches.
            System.setProperty(AppContext.SENSORS_URL_PROPERTY, "http://127.0.0.1:${collector.address.port}/sa")
        }

        @AfterClass @JvmStatic
        fun stopCollector() {
            System.clearProperty(AppContext.SENSORS_URL_PROPERTY)
            // stop(0) closes at once, without waiting for open exchanges.
            collector.stop(0)
        }
    }

    @Test
    fun firstAppStartReachesTheServerAndClearsTheFirstStartFlag() {
        // granted at install on a device; the SDK sends nothing without it
        shadowOf(AppContext.getInstance()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        // Building and resuming an activity brings the app to the foreground, the point at which
        // $AppStart is expected.
        Robolectric.buildActivity(Activity::class.java).setup()
        // Polls for up to 10 seconds in 100 ms steps, asking the SDK to flush each round. Posts
        // may arrive on the server's thread, hence the copy-on-write list.
        val end = System.currentTimeMillis() + 10000
        while (batches.none { it.contains("\$AppStart") } && System.currentTimeMillis() < end) {
            SensorsDataAPI.sharedInstance(AppContext.getInstance()).flush()
            Thread.sleep(100)
        }
        assertTrue(batches.any { it.contains("\$AppStart") })
        // The default true means a missing key also fails the check, so the flag must have been
        // written as false.
        assertFalse(PrefsStore.getBoolean("key_is_first_track_app_start", true))
    }

    @Test
    fun trackHelpersSendThroughSdk() {
        val events = CopyOnWriteArrayList<JSONObject>()
        // The listener sees each tracked event's JSON in-process, so this test depends neither on
        // the collector nor on flushing.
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
        // Waits up to 10 s for the three events. If fewer arrive, the failure shows up as a
        // missing key or a failed single() below.
        while (events.size < 3 && System.currentTimeMillis() < end) Thread.sleep(20)
        val props = events.map { it.getString("event") to it.getJSONObject("properties") }
        // the caller's page title is kept; the app name has its own key
        val clicks = props.filter { it.first == "AppClick" }.associateBy({ it.second.getString(EventKeys.pageTitle) }, { it.second })
        assertEquals(setOf("首页", "VIP"), clicks.keys)
        assertEquals("FineVideo", clicks.getValue("首页").getString(EventKeys.appName))
        assertEquals("开通", clicks.getValue("VIP").getString(EventKeys.ckModule))
        // single() fails if the pick event was recorded twice or not at all.
        val pick = props.single { it.first == EventNames.pickImagePage }.second
        assertEquals("#ffffff", pick.getString("app_font_color"))
        assertEquals("#000000", pick.getString("app_bg_color"))
        assertEquals(3, pick.getInt(EventKeys.templateType))
        // The key must be absent altogether, not written as empty or null.
        assertFalse(pick.has(EventKeys.templateName))
    }
}
