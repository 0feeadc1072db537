/*
 * Builds MainActivity against a ReplacementServer and drives its home tabs, image matting, photo
 * show and video show, each reached through HomeTabsFragment.page. Tabs are selected by button
 * clicks, by TabSelectEvent ids sent through the main view model, or by an Intent extra. View
 * models built directly show how early selections wait for their lists. Analytics events, canvas
 * touches and ShadowMediaPlayer playback are observed, and stopping the server exercises the
 * failure and cache paths.
 */
package com.quaronia.finevideo.module.main

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.common.TabSelectEvent
import com.quaronia.finevideo.http.awaitMain
import com.quaronia.finevideo.module.aieffect.common.AIEffectActivity
import com.quaronia.finevideo.module.main.main.HomeTabsFragment
import com.quaronia.finevideo.module.main.main.MainActivity
import com.quaronia.finevideo.module.main.image_matting.vm.ImageMattingFragment
import com.quaronia.finevideo.module.main.image_matting.vm.ImageMattingVM
import com.quaronia.finevideo.module.main.specialeffects.vm.PhotoShowFragment
import com.quaronia.finevideo.module.main.specialeffects.vm.PhotoShowVM
import com.quaronia.finevideo.module.main.specialeffects.vm.SpecialEffectChildFragment
import com.quaronia.finevideo.module.main.specialeffects.vm.VideoShowFragment
import com.quaronia.finevideo.module.main.specialeffects.vm.VideoShowVM
import com.quaronia.finevideo.ui.widget.StaggeredItemDecoration
import com.quaronia.finevideo.ui.widget.paly.HomeListPlayView
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import finevideo.server.ReplacementServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.ChannelUtil
import unnamed.DecorationElement
import unnamed.PrefsStore
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** The main screen's home tabs against the server's replacement: their lists, taps, tab routing and failures. */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {
    private lateinit var server: ReplacementServer
    /**
     * Counts calls to the mask route installed in start, for checks that it is requested once or
     * not at all.
     */
    private var maskRequests = 0
    /**
     * Advances per touch event so each synthetic event is later than the one before.
     */
    private var time = 0L

    @Before
    fun start() {
        server = ReplacementServer.start().useAsAppServer()
        // Overrides the mask route with a counting handler that answers mask 3.
        server.route("nice-finevideo-service/api/camera/app/getMaskInfo") { maskRequests++; mapOf("maskId" to 3, "name" to "柔和边缘") }
    }

    @After
    fun stop() {
        server.stop()
        // The review-channel test sets this property; clearing it keeps later tests on the default
        // channel.
        System.clearProperty(ChannelUtil.CHANNEL_PROPERTY)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private lateinit var main: MainActivity
    private lateinit var home: HomeTabsFragment

    /** Starts the main screen and returns its home tab [index]. */
    @Suppress("UNCHECKED_CAST")
    private fun <F : Fragment> tab(index: Int, intent: Intent? = null): F {
        // Each call builds a fresh main screen and replaces main and home, so later assertions
        // refer to the latest one.
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        // single() fails unless exactly one HomeTabsFragment is attached.
        home = main.supportFragmentManager.fragments.filterIsInstance<HomeTabsFragment>().single()
        return home.page(index) as F
    }

    /**
     * Collects buttons depth-first in child order, hidden ones included.
     */
    private fun View.buttons(): List<Button> = when (this) {
        is Button -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).buttons() }
        else -> emptyList()
    }

    private fun Fragment.labels() = requireView().buttons().map { it.text.toString() }
    private fun Fragment.button(label: String) = requireView().buttons().first { it.text == label }

    private fun tap(view: View, x: Float, y: Float) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down time is 0 and event time grows by 100 ms per step, so a tap's down and up are
            // 100 ms apart; idle runs any resulting posted work.
            val event = MotionEvent.obtain(0, ++time * 100, action, x, y, 0)
            view.dispatchTouchEvent(event); event.recycle(); idle()
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun imageMattingTabLoadsRoutesAndAddsStickers() {
        val tab = tab<ImageMattingFragment>(0)
        val vm = tab.vm
        // Waits for the tab list, mask info, two top options and three centre options, all loaded
        // asynchronously.
        awaitMain { vm.tabResponse != null && vm.maskInfo != null && vm.topOptions.value!!.size == 2 && vm.centerOptions.value!!.size == 3 }
        idle()
        assertEquals("柔和边缘", vm.maskInfo!!.name); assertEquals(1, maskRequests)
        assertTrue(tab.labels().containsAll(listOf("人像抠图", "换背景", "证件照", "星空贴纸", "彩虹贴纸", "爱心贴纸", "气球贴纸", "换发型", "卡通漫画")))
        // The tab list is also persisted under imageMattingTabList.
        assertTrue(PrefsStore.getString("imageMattingTabList").contains("证件照"))
        // the main screen signs in a guest, and the status line follows
        val status = (tab.requireView() as ViewGroup).getChildAt(0) as TextView
        awaitMain { status.text == main.getString(R.string.tabs_logged_in) }
        // a selection from the main screen
        main.viewModel.onTabSelected(TabSelectEvent(103)); idle()
        assertEquals(2, vm.tabIndex.value); assertTrue(tab.button("证件照").isSelected)
        // picking an option adds its picture as a sticker and tracks it
        val tracked = CopyOnWriteArrayList<String>()
        // Records the app_event_desc property of each event the analytics SDK tracks.
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun trackEvent(json: JSONObject) { json.optJSONObject("properties")?.optString("app_event_desc")?.let { tracked += it } }
            override fun login() {}
            override fun logout() {}
            override fun identify() {}
            override fun resetAnonymousId() {}
        })
        val canvas = tab.mattingView
        // Each option click adds one element to the matting canvas.
        tab.button("星空贴纸").performClick(); awaitMain { canvas.elementList.size == 1 }
        tab.button("气球贴纸").performClick()
        awaitMain { tracked.containsAll(listOf("抠图-星空贴纸", "抠图-气球贴纸")) && canvas.elementList.size == 2 }
        // the picture is the option's served file; the replace button shows the next option's, delete removes it
        fun served(name: String) = BitmapFactory.decodeStream(URL(server.baseUrl() + "files/" + name).openStream())
        val sticker = canvas.selectElement as DecorationElement
        assertTrue(sticker.bitmap.sameAs(served("s23.png")))
        // The new sticker sits centred on the canvas; half is half its bitmap width, used to place
        // taps relative to its edges.
        val (cx, cy, half) = Triple(canvas.width / 2f, canvas.height / 2f, sticker.bitmap.width / 2f)
        val before = sticker.bitmap
        // A point below the sticker's lower edge by buttonSizePx minus replaceButtonHeightPx,
        // where the replace button is hit.
        tap(canvas, cx, cy + half + DecorationElement.buttonSizePx - DecorationElement.replaceButtonHeightPx)
        // Identity comparison: replacing swaps in a new bitmap object.
        awaitMain { sticker.bitmap !== before }
        assertTrue(sticker.bitmap.sameAs(served("s11.png")))
        // The sticker's top-right corner, where the tap deletes the selected sticker.
        tap(canvas, cx + half, cy - half)
        assertEquals(1, canvas.elementList.size)
        // the face-icon row's selection state
        val child = tab.childFragmentManager.fragments.filterIsInstance<SpecialEffectChildFragment>().single()
        // The row's LiveData holds the same face icons as the view model's list.
        assertEquals(child.vm.getFaceIcons(), child.vm.getFaceIconsLiveData().value)
        main.viewModel.onTabSelected(TabSelectEvent(6)); idle()
        assertEquals(2, child.vm.getSelectedIndex()); assertTrue(child.button("异性的你").isSelected)
        assertEquals(2, vm.tabIndex.value) // no image-matting tab has id 6
        child.button("卡通漫画").performClick()
        // Clicking 卡通漫画 in the child row moves its selection to index 3.
        assertEquals(3, child.vm.getSelectedIndex())
        // a failed reload posts an empty list
        server.stop()
        vm.loadTopList()
        // With the server stopped, reloading the top options posts an empty list.
        awaitMain { vm.topOptions.value!!.isEmpty() }
    }

    @Test
    fun imageMattingReplaysEarlyEventAndSkipsMaskOnReviewChannel() {
        // Set before the view model is built, the review channel skips the mask request.
        System.setProperty(ChannelUtil.CHANNEL_PROPERTY, "review")
        val vm = ImageMattingVM()
        assertTrue(vm.isLoggedOut)
        // There is no tab list yet, so the event is stored as pending instead of applied.
        vm.onTabSelected(TabSelectEvent(102)) // before the tabs arrive
        assertEquals(TabSelectEvent(102), vm.pendingEvent)
        // When the tabs arrive the pending event is replayed, and id 102 selects index 1.
        awaitMain { vm.tabIndex.value == 1 && vm.topOptions.value!!.size == 2 && vm.centerOptions.value!!.size == 3 }
        assertNull(vm.pendingEvent)
        assertEquals(listOf("人像抠图", "换背景", "证件照"), vm.tabNames)
        assertEquals(0, maskRequests)
        // a failed reload forgets the tabs, so selections wait again
        server.stop()
        vm.loadTabList()
        // A failed reload clears tabResponse and posts an empty tab list.
        awaitMain { vm.tabResponse == null }
        assertTrue(vm.tabItems.value!!.isEmpty())
        vm.onTabSelected(TabSelectEvent(101))
        assertEquals(TabSelectEvent(101), vm.pendingEvent)
    }

    @Test
    fun photoShowFetchesWhenForcedOrEmptyAndSelects() {
        val tab = tab<PhotoShowFragment>(1)
        awaitMain { tab.vm.getTabItemList().size == 4 }
        idle()
        // The first button is skipped; the remaining four labels are the served tabs in order.
        assertEquals(listOf("写真", "古风", "漫画脸", "油画"), tab.labels().drop(1))
        // Id 203 selects the third tab, index 2.
        main.viewModel.onTabSelected(TabSelectEvent(203)); idle()
        assertTrue(tab.button("漫画脸").isSelected)
        // each tab opens the effect page with its own category
        for (name in listOf("写真", "古风")) {
            tab.button(name).performClick()
            val page = Robolectric.buildActivity(AIEffectActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            // The effect page gets the default entry plus the clicked tab's single category.
            awaitMain { page.vm.classifyInfos.value!!.size == 2 }
            assertEquals(listOf("原图", name), page.vm.classifyInfos.value!!.map { it.name })
        }
        // The last click, 古风, leaves index 1 selected.
        assertEquals(1, tab.vm.getSelectedIndex())
        // a tab id that the main screen is opened with
        val started = tab<PhotoShowFragment>(1, Intent(main, MainActivity::class.java).putExtra(MainActivity.EXTRA_TAB_ID, "204"))
        awaitMain { started.vm.getSelectedIndex() == 3 }
        idle()
        assertTrue(started.button("油画").isSelected)
        // an early selection is applied when the tabs arrive
        val vm = PhotoShowVM()
        vm.selectTab(TabSelectEvent(204))
        // The selection made before fetching is kept pending and applied once the tabs arrive.
        vm.fetchTabs()
        awaitMain { vm.getScrollIndexLiveData().value == 3 }
        assertNull(vm.getPendingEvent())
        // cached: no request (the server is down); forced: the failure empties the list
        server.stop()
        val posted = ArrayList<Int>()
        // observeForever records the size of every list posted from here on.
        vm.getTabItemsLiveData().observeForever { posted += it.size }
        vm.fetchTabs(); idle()
        // The unforced fetch reposts the cached four tabs without a request, since the server is
        // down.
        assertEquals(listOf(4), posted)
        vm.fetchTabs(true)
        awaitMain { posted.size == 2 }
        // The forced fetch fails and posts an empty list, clearing the tab names too.
        assertEquals(0, posted[1]); assertTrue(vm.getTabNames().isEmpty())
    }

    @Test
    fun videoShowLoadsSelectsAndReportsFailure() {
        val video = server.baseUrl() + "files/t3011.mp4"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(5000, 0))
        val tab = tab<VideoShowFragment>(2)
        val vm = tab.vm
        // response is set once the video show list has loaded.
        awaitMain { vm.response != null }
        idle()
        val column = tab.requireView() as ViewGroup
        val texts = (0 until 2).map { (column.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("欢迎第一次来到视频特效", "活动：新人特效周"), texts)
        // A second view model finds the first launch already used up.
        assertFalse(VideoShowVM().isFirstLaunch())
        // the tab bar shows one page at a time
        assertTrue(!home.page(0).isHidden && home.page(2).isHidden)
        home.requireView().buttons().first { it.text == "视频特效" }.performClick()
        assertTrue(home.page(0).isHidden && !home.page(2).isHidden)
        idle()
        assertTrue(tab.labels().containsAll(listOf("热门", "节日", "搞笑", "舞动青春", "变身超人")))
        tab.button("变身超人").performClick()
        // The clicked template's activity receives VideoShowFragment.TEMPLATE_SOURCE as its
        // source.
        assertEquals(VideoShowFragment.TEMPLATE_SOURCE, shadowOf(main).nextStartedActivity.getIntExtra("templateSource", -1))
        // the templates in two columns (StaggeredItemDecoration); the first one's cover, then its video
        val views = (0 until column.childCount).map { column.getChildAt(it) }
        val grid = views.filterIsInstance<RecyclerView>().single()
        val preview = views.filterIsInstance<HomeListPlayView>().single()
        // The second cell lies to the right of the first, so the grid lays out at least two
        // columns.
        assertTrue(grid.getItemDecorationAt(0) is StaggeredItemDecoration && grid.getChildAt(1).left > grid.getChildAt(0).left)
        // The first template's video, registered with ShadowMediaPlayer above, plays in the
        // preview.
        awaitMain { preview.isPlaying() == true }
        // Child 1 is the cover, hidden while the video plays.
        assertEquals(View.GONE, preview.getChildAt(1).visibility)
        assertTrue(URL(server.baseUrl() + "files/t3011.png").readBytes().isNotEmpty())
        main.viewModel.onTabSelected(TabSelectEvent(302)); idle()
        // Id 302 selects position 1, switching the grid to that category's templates.
        assertEquals(1, vm.currentPosition)
        assertTrue(tab.labels().contains("新年快乐") && !tab.labels().contains("舞动青春"))
        assertEquals(View.VISIBLE, preview.getChildAt(1).visibility) // t3021's cover
        // an early selection is applied when the list arrives
        val early = VideoShowVM()
        early.handleTabSelectEvent(TabSelectEvent(303))
        early.getVideoShowList()
        // Id 303 selects position 2 once the list arrives.
        awaitMain { early.tabScrollPosition.value == 2 }
        // cached: reposted without a request; forced and failed: null reaches the tab
        server.stop()
        val posted = ArrayList<Any?>()
        vm.videoShowList.observeForever { posted += it }
        vm.getVideoShowList()
        awaitMain { posted.size == 1 }
        // The cached response object itself is reposted.
        assertTrue(posted[0] === vm.response)
        // 刷新 forces a reload, which fails with the server down.
        tab.button("刷新").performClick()
        awaitMain { posted.size == 2 }
        assertNull(posted[1]); assertTrue(vm.classifyNames.isEmpty())
        // The status line shows the load-failure prompt.
        assertEquals("加载失败，请刷新", ((tab.requireView() as ViewGroup).getChildAt(1) as TextView).text)
    }
}
