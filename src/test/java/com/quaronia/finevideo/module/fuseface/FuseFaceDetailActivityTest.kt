/*
 * Opens FuseFaceDetailActivity with an Intent carrying a template list and a start index, served
 * by a ReplacementServer, and checks its ViewPager of one fragment per template. Helpers read each
 * page's views through the FragmentPagerAdapter. awaitMain waits for the detail answers that the
 * current page and the activity request asynchronously. The scenarios cover swiping, drags past
 * the end, results for request 1026, failed requests and the page's video player.
 */
package com.quaronia.finevideo.module.fuseface

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.awaitMain
import com.quaronia.finevideo.module.fuseface.page.FuseFaceDetailActivity
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.ui.adapter.FragmentPagerAdapter
import com.quaronia.finevideo.ui.widget.paly.DesPlayView
import finevideo.server.ReplacementServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import unnamed.VideoConfig

/** The face-fusion template detail pager against the server's replacement (fuseface.json). */
@RunWith(RobolectricTestRunner::class)
class FuseFaceDetailActivityTest {
    private lateinit var server: ReplacementServer
    /**
     * Three templates with ids the server answers for; their list names A, B, C differ from the
     * served detail names.
     */
    private val templates = arrayListOf(VideoTemplateItem("t3011", "A"), VideoTemplateItem("t3012", "B"), VideoTemplateItem("t3021", "C"))

    @Before
    fun up() {
        server = ReplacementServer.start().useAsAppServer()
    }

    @After
    fun down() {
        // runCatching tolerates a failure when a test has already stopped the server itself.
        runCatching { server.stop() }
    }

    private fun start(index: Int, list: ArrayList<VideoTemplateItem> = templates): FuseFaceDetailActivity {
        // The extras the activity reads: the list, the start index, a template source and a
        // category name.
        val intent = Intent(RuntimeEnvironment.getApplication(), FuseFaceDetailActivity::class.java)
            .putExtra("videoList", list).putExtra("itemIndex", index)
            .putExtra("templateSource", 2).putExtra("categoryName", "热门")
        return Robolectric.buildActivity(FuseFaceDetailActivity::class.java, intent).setup().get()
    }

    private val FuseFaceDetailActivity.pager get() = getViewBinding().vpTemplateDetail
    private val FuseFaceDetailActivity.toolbarTitle get() = findViewById<TextView>(R.id.tv_toolbar_title)!!.text.toString()
    /**
     * getItem returns the fragment for a page; requireView throws if that page's view has not been
     * created.
     */
    private fun FuseFaceDetailActivity.text(page: Int, id: Int) =
        (pager.adapter as FragmentPagerAdapter).getItem(page).requireView().findViewById<TextView>(id)!!.text.toString()
    private fun FuseFaceDetailActivity.name(page: Int) = text(page, R.id.tv_template_name)
    private fun FuseFaceDetailActivity.status(page: Int) = text(page, R.id.tv_detail_status)

    @Test
    fun opensOnePagePerTemplateAtItemIndex() {
        val a = start(1)
        assertEquals(3, a.pager.adapter!!.count)
        assertEquals(1, a.pager.currentItem)
        // the current page asks for its own detail, the neighbours are asked by the activity
        awaitMain { a.name(0) == "舞动青春" && a.name(1) == "变身超人" && a.name(2) == "新年快乐" }
        assertEquals("变身超人", a.toolbarTitle)
        // an index outside the list, or an empty list: no pages and the error toast
        for (bad in listOf(start(3), start(0, arrayListOf()))) {
            // The toast is shown through posted work, so the looper is drained first.
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(bad.pager.adapter)
            assertEquals(bad.getString(R.string.toast_template_error), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun swipeUpdatesTitleAndFetchesNeighbours() {
        val a = start(0)
        // itemIndex 0 is selected like any other: the next page is asked for too
        awaitMain { a.name(0) == "舞动青春" && a.name(1) == "变身超人" }
        assertEquals("舞动青春", a.toolbarTitle)
        // on and straight back: the late answer for the page left behind changes nothing
        a.pager.currentItem = 1
        // Going to page 1 requests its neighbours, including page 2 (t3021), and the pager returns
        // to 0 before that answer arrives.
        a.pager.currentItem = 0
        // Once t3021's detail is cached, the late answer has been handled, and page 0 must be
        // untouched.
        awaitMain { a.getViewModel().getCachedDetail("t3021") != null }
        // After the return the title is the item's list name, not the served detail name.
        assertEquals("A", a.toolbarTitle)
        assertEquals("舞动青春", a.name(0))
        a.pager.currentItem = 1
        assertEquals("B", a.toolbarTitle)
        // With page 1 current again, its neighbour page 2 gets its name.
        awaitMain { a.name(2) == "新年快乐" }
    }

    @Test
    fun dragPastLastPageToastsOnce() {
        val a = start(2)
        val toasts = ShadowToast.shownToastCount()
        fun drag() {
            // A fake drag of -120 px pulls toward a next page that does not exist; idle lets the
            // pager settle and any toast be posted.
            a.pager.beginFakeDrag(); a.pager.fakeDragBy(-120f); a.pager.endFakeDrag()
            shadowOf(Looper.getMainLooper()).idle()
        }
        drag() // the first drag only brings the pager to rest on the last page
        assertEquals(toasts, ShadowToast.shownToastCount())
        drag()
        assertEquals("没有更多模板啦~", ShadowToast.getTextOfLatestToast())
        drag()
        // The third drag adds no toast: the end is announced once.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun toolbarBackFinishes() {
        val a = start(0)
        // The navigation button is the toolbar's ImageButton child.
        val toolbar = a.getViewBinding().tbToolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun result1026ReachesCurrentPage() {
        val a = start(1)
        awaitMain { a.name(0).isNotEmpty() && a.name(1).isNotEmpty() && a.name(2).isNotEmpty() }
        val made = a.getString(R.string.fuseface_made)
        val intent = Intent(a, FuseFaceDetailActivity::class.java)
        a.startActivityForResult(intent, 1026)
        // A cancelled result for request 1026 leaves the current page's status empty.
        shadowOf(a).receiveResult(intent, Activity.RESULT_CANCELED, null)
        assertEquals("", a.status(1))
        a.startActivityForResult(intent, 1026)
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, null)
        // RESULT_OK marks only the current page as made; its neighbours keep empty statuses.
        assertEquals(made, a.status(1))
        assertEquals("", a.status(0) + a.status(2))
        awaitMain { a.status(1).isEmpty() } // and the page's detail is asked again
    }

    @Test
    fun failedDetailRequestShowsOnItsPage() {
        val a = start(0, arrayListOf(VideoTemplateItem("nope", "X"), VideoTemplateItem("t3011", "A"), VideoTemplateItem("t3012", "B")))
        // The failure text is the load-failed string formatted with the server's own message for
        // an unknown id.
        val failed = a.getString(R.string.fuseface_load_failed, "模板不存在：nope")
        awaitMain { a.status(0) == failed && a.name(1) == "舞动青春" }
        assertEquals("X", a.toolbarTitle)
        server.stop()
        a.pager.currentItem = 1 // the next page is asked for with the server down
        // Page 2, requested as a neighbour of page 1, fails with the connection error text
        // instead.
        awaitMain { a.status(2).startsWith(a.getString(R.string.fuseface_load_failed, "无法连接服务器")) }
        assertEquals("A", a.toolbarTitle)
    }

    @Test
    fun playerLeavesFullScreenOnBackAndSetsWallpaper() {
        val url = server.baseUrl() + "files/t3011.mp4"
        // Registers the URL with ShadowMediaPlayer as a 5000 ms video prepared without delay, so
        // the page's player can start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(5000, 0))
        val a = start(0)
        val page = (a.pager.adapter as FragmentPagerAdapter).getItem(0).requireView()
        val player = page.findViewById<DesPlayView>(R.id.dpv_template_video)!!
        awaitMain { player.isPlaying() } // the template's video plays in DesPlayView
        player.toggleFullScreen()
        // Full screen moves the player view into the activity's content root.
        assertTrue(player.parent === a.findViewById<View>(android.R.id.content))
        a.onBackPressedDispatcher.onBackPressed() // back leaves full screen first
        // Back returns it to its frame on the page without finishing the activity.
        assertTrue(player.parent === page.findViewById<View>(R.id.fl_template_video) && !a.isFinishing)
        page.findViewById<Button>(R.id.btn_set_wallpaper)!!.performClick()
        // Setting the wallpaper stores the template's video URL in VideoConfig and opens the live
        // wallpaper chooser.
        assertEquals(url, VideoConfig.videoPath())
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(a).nextStartedActivity.action)
        a.onBackPressedDispatcher.onBackPressed()
        // Out of full screen, back now finishes the page.
        assertTrue(a.isFinishing)
    }
}
