/*
 * Drives the AI effect page and the hairstyle page through their view models against
 * ReplacementServer, VolcVisualService and TencentFaceFusionService, whose keys are passed as
 * system properties. Photos are picked by answering the page's picker Intent with a generated PNG,
 * and each scenario waits on LiveData with awaitMain. A bare ServerSocket lets the effect test
 * hold a conversion open and answer it late. A fixed-date signing check pins VolcSignHelper's
 * Authorization header.
 */
package com.quaronia.finevideo.module.aieffect

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.awaitMain
import com.quaronia.finevideo.http.raced
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectActivity
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.aieffect.hairstyle.vm.AIEffectHairStyleActivity
import com.quaronia.finevideo.module.aieffect.net.TCNetHelper
import com.quaronia.finevideo.module.aieffect.net.VolcNetHelper
import com.quaronia.finevideo.module.aieffect.net.sign.SignRequestInfo
import com.quaronia.finevideo.module.aieffect.net.sign.VolcSignHelper
import com.quaronia.finevideo.module.main.main.MainActivity
import com.quaronia.finevideo.module.user.vip.ui.VipSubscribePlanDialog
import com.quaronia.finevideo.ui.widget.dialog.TemplatePreviewDialog
import com.quaronia.finevideo.utils.FileUtils
import finevideo.server.ReplacementServer
import finevideo.server.TencentFaceFusionService
import finevideo.server.VolcVisualService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.awt.image.BufferedImage
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.util.Date
import javax.imageio.ImageIO

/** The effect page and the hairstyle page against the server's and the AI services' replacements (made-up keys). */
@RunWith(RobolectricTestRunner::class)
class AIEffectTest {
    private lateinit var server: ReplacementServer
    /**
     * The text both pages post as their error, and show in their status line, when a conversion or
     * fusion is refused.
     */
    private val fail = "转换失败，请尝试使用其他图片"

    @Before
    fun start() {
        server = ReplacementServer.start().useAsAppServer()
        // The same key pairs are given to the services started in each test, so signatures match
        // until a test overwrites a secret on purpose.
        System.setProperty(VolcNetHelper.ACCESS_KEY_PROPERTY, "AK-made-up")
        System.setProperty(VolcNetHelper.SECRET_KEY_PROPERTY, "SK-made-up")
        System.setProperty(TCNetHelper.SECRET_ID_PROPERTY, "TC-id-made-up")
        System.setProperty(TCNetHelper.SECRET_KEY_PROPERTY, "TC-key-made-up")
    }

    @After
    fun stop() = server.stop()

    /** Picks a photo in the page the way the user does: the photo button, then the picker's answer. */
    private fun pick(activity: Activity, rgb: Int = 0x336699) {
        // A 6x4 image whose row 1 is painted in rgb, so photos picked with different colours
        // differ in content.
        val image = BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB).apply { for (x in 0 until 6) setRGB(x, 1, rgb) }
        val file = File.createTempFile("photo", ".png").apply { ImageIO.write(image, "png", this) }
        // The page's root column: child 0 is the photo button and child 2 the status text read by
        // status.
        val column = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        (column.getChildAt(0) as Button).performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        // Answers the recorded picker launch with RESULT_OK and a file Uri, as a gallery would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** Answers the oldest request waiting at [server] (a bare socket) with [code] and [body]. */
    private fun answer(server: ServerSocket, code: Int, body: String) = server.accept().use { s ->
        val input = s.getInputStream()
        val head = StringBuilder()
        // Reads the request head one byte at a time until the blank line that ends the HTTP
        // headers.
        while (!head.endsWith("\r\n\r\n")) head.append(input.read().toChar())
        // Consumes the body by its Content-Length before replying; the match is case-insensitive,
        // and a request without that header throws.
        input.readNBytes(Regex("(?i)content-length: (\\d+)").find(head)!!.groupValues[1].toInt())
        // Connection: close plus Content-Length let the client read the whole reply from this
        // one-shot socket.
        s.getOutputStream().write("HTTP/1.1 $code X\r\nContent-Length: ${body.length}\r\nConnection: close\r\n\r\n$body".toByteArray())
    }

    private fun status(activity: Activity) =
        ((activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(2) as TextView).text.toString()

    /** A second photo: the page it was picked in finishes and the same page starts afresh with it. */
    private inline fun <reified A : Activity> pickAgain(activity: Activity, take: () -> Unit = {}): A {
        pick(activity, 0xCC3300)
        // take runs between the pick and the finishing check, so the effect page's preview dialog
        // can be confirmed first.
        take()
        assertTrue(activity.isFinishing)
        // The fresh page is built from the Intent the finishing page started.
        return Robolectric.buildActivity(A::class.java, shadowOf(activity).nextStartedActivity).setup().get()
    }

    @Test
    fun effectPageConvertsLocksSavesAndRefuses() {
        val volc = VolcVisualService.start("AK-made-up", "SK-made-up").useAsAppService()
        // Bound to an ephemeral loopback port but never accepted until answer runs, so requests
        // sent here stay pending.
        val silent = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        try {
            // categories from the Intent, the default (original) first
            val given = arrayListOf(AIEffectClassifyInfoItem("jpcartoon", "漫画风", 0, 1))
            val a1 = Robolectric.buildActivity(AIEffectActivity::class.java,
                AIEffectActivity.intent(RuntimeEnvironment.getApplication(), given)).setup().get()
            awaitMain { a1.vm.classifyInfos.value!!.size == 2 }
            assertEquals(listOf("-1", "jpcartoon"), a1.vm.classifyInfos.value!!.map { it.classifyUrl })
            // or from the server, opened by the main screen's AI特效
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.findViewById<View>(R.id.btn_main_ai_effect)!!.performClick()
            val a = Robolectric.buildActivity(AIEffectActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            val vm = a.vm
            // Five entries: the default plus four categories from the server.
            awaitMain { vm.classifyInfos.value!!.size == 5 }
            val (_, cartoon, pretty, age, old) = vm.classifyInfos.value!!
            assertEquals("-1", vm.classifyInfos.value!![0].classifyUrl)
            pick(a)
            // the effect page previews the photo and takes it when its checkbox is ticked
            val preview = ShadowDialog.getLatestDialog() as TemplatePreviewDialog
            assertTrue(vm.resultLiveData.value.isNullOrEmpty())
            // Ticking the checkbox accepts the photo: the dialog closes and the photo becomes the
            // result, which counts as saved.
            preview.findViewById<CheckBox>(R.id.cb_select)!!.performClick()
            assertFalse(preview.isShowing)
            val photo = vm.resultLiveData.value!!
            assertTrue(photo.isNotEmpty())
            assertFalse(vm.isNotSaved())
            // conversion: an image computed from the photo
            vm.onItemSelected(cartoon)
            // A result different from the photo, with loading over, marks the finished conversion.
            awaitMain { vm.resultLiveData.value != photo && !vm.isLoading() }
            val cartoonResult = vm.resultLiveData.value!!
            awaitMain { vm.selectedIndexLiveData.value == 1 }
            assertTrue(vm.isNotSaved())
            // save into the album folder, then "already saved"
            vm.saveResult()
            awaitMain { vm.saveStateLiveData.value == VolcEngineSaveState.SUCCESS }
            // single() fails unless the album folder holds exactly this one file.
            val saved = File(FileUtils.getAlbumDirPath()).listFiles()!!.single()
            assertTrue(saved.name.startsWith("FineVideo_") && saved.length() > 0)
            // The saved path must also be handed to the media scanner.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.absolutePath))
            assertFalse(vm.isNotSaved())
            vm.saveResult()
            // A second save of the same result posts SAVED rather than SUCCESS.
            awaitMain { vm.saveStateLiveData.value == VolcEngineSaveState.SAVED }
            // a locked item for a non-VIP: its lock type is posted and it is not converted; unlocked, it is
            vm.onItemSelected(age)
            awaitMain { vm.lockTypeLiveData.value == 1 }
            assertEquals(cartoonResult, vm.resultLiveData.value)
            assertTrue(a.supportFragmentManager.findFragmentByTag("VipSubscribePlanDialog") is VipSubscribePlanDialog)
            // retryConversion converts the age item that the lock held back.
            vm.retryConversion()
            awaitMain { vm.resultLiveData.value != cartoonResult && !vm.isLoading() }
            val ageResult = vm.resultLiveData.value!!
            // a bad signature is refused: the error, and the shown item's image again
            System.setProperty(VolcNetHelper.SECRET_KEY_PROPERTY, "wrong")
            vm.onItemSelected(pretty)
            awaitMain { vm.errorLiveData.value == fail }
            // After the refusal the result falls back to the age result, the last converted image.
            awaitMain { vm.resultLiveData.value == ageResult && !vm.isLoading() }
            assertEquals(fail, status(a))
            // a conversion under way: a second one within 3 s is refused, then cancelled
            System.setProperty(VolcNetHelper.ENDPOINT_PROPERTY, "http://127.0.0.1:${silent.localPort}/")
            vm.onItemSelected(pretty)
            awaitMain { vm.isLoading() }
            vm.onItemSelected(old)
            // The second selection comes while the first is still loading, inside the 3 s window,
            // so it is refused with this message.
            awaitMain { vm.errorLiveData.value == "请求太频繁啦~请稍后再试" }
            vm.cancelWork()
            awaitMain { !vm.isLoading() }
            // a cached result is shown without a request
            vm.onItemSelected(cartoon)
            // The cartoon result is cached from earlier, so it shows despite the silent endpoint.
            awaitMain { vm.resultLiveData.value == cartoonResult }
            // the cancelled conversion fails late: the next one under way keeps its result and loading
            vm.onItemSelected(pretty)
            awaitMain { vm.isLoading() }
            // Connections are accepted in arrival order, so the 500 goes to the earlier, cancelled
            // conversion still waiting at the socket.
            answer(silent, 500, "")
            // Gives the cancelled request's failure time to be delivered before the live one is
            // answered.
            Thread.sleep(300)
            // A success reply whose base64 image is the original photo, so the wait below can
            // recognise its arrival.
            answer(silent, 200, "{\"code\":10000,\"data\":{\"binary_data_base64\":[\"$photo\"]}}")
            awaitMain { vm.resultLiveData.value == photo && !vm.isLoading() }
            // The late failure posted no new error: the message is still the earlier refusal.
            assertEquals("请求太频繁啦~请稍后再试", vm.errorLiveData.value)
            // a second photo gets its own results
            System.setProperty(VolcNetHelper.SECRET_KEY_PROPERTY, "SK-made-up")
            // Points the app back at VolcVisualService instead of the silent socket.
            volc.useAsAppService()
            val b = pickAgain<AIEffectActivity>(a) { (ShadowDialog.getLatestDialog() as TemplatePreviewDialog).findViewById<CheckBox>(R.id.cb_select)!!.performClick() }
            val photoB = b.vm.resultLiveData.value!!
            assertNotEquals(photo, photoB)
            b.vm.onItemSelected(cartoon)
            awaitMain { b.vm.resultLiveData.value != photoB && !b.vm.isLoading() }
            // The cartoon for the second photo differs, so results are computed from the photo
            // rather than reused across photos.
            assertNotEquals(cartoonResult, b.vm.resultLiveData.value)
        } finally {
            volc.stop()
            silent.close()
        }
    }

    @Test
    fun hairstylePageFusesFollowsLocksAndRefuses() {
        val tc = TencentFaceFusionService.start("TC-id-made-up", "TC-key-made-up").useAsAppService()
        try {
            val page = Robolectric.buildActivity(AIEffectHairStyleActivity::class.java).setup()
            val a = page.get()
            // Both tabs must exist and have posted their template lists before the photo is
            // picked.
            awaitMain { a.tabs.size == 2 && a.tabs.all { it.videoListLiveData.value != null } }
            val (short, long) = a.tabs
            val shortList = short.videoListLiveData.value!!
            // The short tab begins with an ORIGIN_ITEM_ID entry ahead of the three served
            // hairstyles.
            assertEquals(listOf("ORIGIN_ITEM_ID", "hs101", "hs102", "hs103"), shortList.map { it.id })
            assertEquals(listOf("hl201"), long.videoListLiveData.value!!.map { it.id })
            pick(a)
            awaitMain { a.vm.imageLiveData.value != null }
            val photo = a.vm.imageLiveData.value!!
            // fusion; the tabs follow the parent's selection
            short.selectItem(shortList[1])
            // Selecting on the tab fuses through the parent view model, and the tab's position
            // follows the parent's selection.
            awaitMain { a.vm.imageLiveData.value != photo && short.positionLiveData.value == 1 }
            val fused = a.vm.imageLiveData.value!!
            long.selectItem(long.videoListLiveData.value!![0])
            // Selecting on the long tab moves the parent's selection there, so the short tab drops
            // to position -1.
            awaitMain { long.positionLiveData.value == 0 && short.positionLiveData.value == -1 }
            assertNotEquals(fused, a.vm.imageLiveData.value)
            // locked: the lock type, no fusion; after unlocking it is fused
            val shown = a.vm.imageLiveData.value
            short.selectItem(shortList[2])
            // The locked item posts lock type 1 and leaves the image unchanged.
            awaitMain { short.lockTypeLiveData.value == 1 }
            assertEquals(shown, a.vm.imageLiveData.value)
            // reapplyCurrent reruns the current selection, and the position reaching 2 shows it
            // was applied.
            short.reapplyCurrent()
            awaitMain { short.positionLiveData.value == 2 }
            // cached without a request, even with a wrong key
            System.setProperty(TCNetHelper.SECRET_KEY_PROPERTY, "wrong")
            // With the secret wrong, only a cached fusion can succeed; the earlier result returns
            // unchanged.
            short.selectItem(shortList[1])
            awaitMain { a.vm.imageLiveData.value == fused }
            // the service refuses the bad signature: the error text
            short.selectItem(shortList[3])
            awaitMain { a.vm.errorLiveData.value == fail && a.vm.loadingLiveData.value == false }
            assertEquals(fail, status(a))
            // a second photo gets its own fusions
            System.setProperty(TCNetHelper.SECRET_KEY_PROPERTY, "TC-key-made-up")
            val b = pickAgain<AIEffectHairStyleActivity>(a)
            // Destroying the old page must detach its tabs' observers from the old view model's
            // selection.
            page.pause().stop().destroy() // the finished page's tabs stop following its selection
            assertFalse(a.vm.selectedLiveData.hasObservers())
            awaitMain { b.tabs.size == 2 && b.tabs[0].videoListLiveData.value != null }
            val photoB = b.vm.imageLiveData.value!!
            b.tabs[0].selectItem(shortList[1])
            awaitMain { b.vm.imageLiveData.value != photoB && b.vm.loadingLiveData.value == false }
            // The second photo's fusion differs from the first's, so fusions are not shared
            // between photos.
            assertNotEquals(fused, b.vm.imageLiveData.value)
        } finally {
            tc.stop()
        }
    }

    @Test
    fun volcSignatureKnownAnswer() {
        val date = Date(1704164645000L) // 2024-01-02T03:04:05Z
        // Basic ISO 8601 form in UTC: date, T, time, Z.
        assertEquals("20240102T030405Z", VolcSignHelper.formatTimestamp(date))
        val info = SignRequestInfo(
            listOf("Version" to "2022-08-31", "Action" to "CVProcess"),
            listOf("X-Date" to "20240102T030405Z", "Host" to "visual.example", "Content-Type" to "application/json"),
            "{\"req_key\":\"jpcartoon\"}"
        )
        // A fixed known answer: a credential scope of date, region, service and request, and the
        // signed headers lower-cased and sorted by name.
        val expected = "HMAC-SHA256 Credential=AKTEST/20240102/cn-north-1/cv/request, SignedHeaders=content-type;host;x-date, " +
            "Signature=533be3abf1dc35987c30ea20af9d4bdd5bdf6bcc7fdb9d02f457bbda1f4d6d74"
        assertEquals(expected, VolcSignHelper.buildAuthorizationHeader(date, "AKTEST", "test-secret", info))
        // signed from two threads at once, each header still covers its own request
        val other = info.copy(requestBodyStr = "{}")
        val otherExpected = VolcSignHelper.buildAuthorizationHeader(date, "AKTEST", "test-secret", other)
        // Two threads sign the two requests 200 times each; any header carrying the other
        // request's signature counts, and none may.
        assertEquals(0, raced(200, { VolcSignHelper.buildAuthorizationHeader(date, "AKTEST", "test-secret", info) } to expected,
            { VolcSignHelper.buildAuthorizationHeader(date, "AKTEST", "test-secret", other) } to otherExpected))
    }
}
