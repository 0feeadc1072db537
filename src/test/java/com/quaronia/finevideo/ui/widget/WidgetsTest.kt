/*
 * Exercises the app's video widgets, RecyclerView helpers and the template preview dialog under
 * Robolectric, driving the main looper clock by hand. media writes a 16-byte file and registers
 * its duration with ShadowMediaPlayer, so a player prepares it and completes once that many
 * milliseconds are idled; VipActivityTest uses it too. host builds a themed AppCompatActivity and
 * sets the widget as its content so it is attached and measured. idle advances the main looper,
 * which runs prepare callbacks, progress updates and completions. tap sends a down and up pair 50
 * ms apart at fixed coordinates.
 */
package com.quaronia.finevideo.ui.widget

import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.*
import android.view.*
import android.view.MotionEvent.*
import android.view.View.*
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.*
import com.aliyun.vodplayer.media.*
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.widget.dialog.TemplatePreviewDialog
import com.quaronia.finevideo.ui.widget.paly.*
import com.quaronia.finevideo.ui.widget.paly.DesMiddleView.PlayState.*
import java.io.File
import java.time.Duration
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.shadows.util.DataSource

/** A small [file] that ShadowMediaPlayer prepares with [ms] of duration; its path. */
fun media(ms: Int, file: File = File.createTempFile("clip", ".mp4")): String = file.apply { writeBytes(ByteArray(16)) }.path
    .also { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it), ShadowMediaPlayer.MediaInfo(ms, 0)) }

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /**
     * The theme is set on the activity before setup, so it is already in place when AppCompat
     * views are created.
     */
    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
    /**
     * With the default 0 only tasks already due run; a positive value also moves the clock forward
     * and runs everything scheduled up to then.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Both events share down time t; the up comes at t + 50 at the same point (30, 60). Taps
     * closer than the view's double-tap window count as one double tap.
     */
    private fun tap(v: View, t: Long) = listOf(ACTION_DOWN to t, ACTION_UP to t + 50)
        .forEach { v.dispatchTouchEvent(obtain(t, it.second, it.first, 30f, 60f, 0)) }
    private fun <T : View> View.f(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> host(make: (AppCompatActivity) -> T) = activity().let { a -> make(a).also { a.setContentView(it) } }
    /**
     * Resource id the image view's current drawable was created from, used to tell icons apart.
     */
    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId

    @Test
    fun commonVideoViewPlaysAndLoops() {
        val v = host { CommonVideoView(it) }
        var released = false
        // Subclassed only to record release, so the end of the test can check that the player
        // releases the texture it kept.
        val texture = object : SurfaceTexture(0) { override fun release() { released = true; super.release() } }
        // No real surface exists here, so the listener is called directly to hand the view a
        // texture of 300 by 200.
        v.mSurfaceView!!.surfaceTextureListener!!.onSurfaceTextureAvailable(texture, 300, 200)
        var size = ""
        var frames = 0
        v.mVideoSizeListener = unnamed.VideoSizeListener { w, h -> size = "${w}x$h" }
        v.onFirstFrameStartListener = IAliyunVodPlayer.OnFirstFrameStartListener { frames++ }
        v.setAutoPlay(true)
        v.prepareUrl(media(1000))
        idle()
        // With autoplay on, prepareUrl starts playback after prepare, so the first frame fires
        // once; the size callback is expected to report 0x0.
        assertTrue(size == "0x0" && v.isPlaying!! && frames == 1)
        v.pause()
        // Captured before play so the paused state can be checked along with the later results.
        val paused = v.isPlaying!!
        v.play()
        idle(1100) // completes with no completion listener: loops
        // frames reaching 2 shows the loop restarted playback from a new first frame.
        assertTrue(!paused && frames == 2 && v.isPlaying!! && !v.isCompleted)
        var done = 0
        // Once a completion listener is set, the next completion stops playback instead of
        // looping.
        v.onCompletionListener = IAliyunVodPlayer.OnCompletionListener { done++ }
        idle(1100)
        assertTrue(done == 1 && v.isCompleted && !v.isPlaying!!)
        v.replay()
        val replayed = v.isPlaying!!
        v.stop()
        // After release the player is gone, so isPlaying returns null rather than false.
        assertTrue(replayed && !v.isPlaying!! && v.apply { release() }.isPlaying == null)
        assertTrue(released) // the kept texture goes with the player
    }

    @Test
    fun desPlayViewTapsProgressFullScreenAndReplay() {
        val parent = host { FrameLayout(it) }
        val v = DesPlayView(parent.context)
        parent.addView(v, FrameLayout.LayoutParams(300, 200))
        // Gives the view the parent it must return to when it leaves full screen.
        v.setParentViewGroup(parent)
        var replays = 0
        v.setOnReplayListener(object : DesPlayView.ReplayListener { override fun onReplay() { replays++ } })
        v.prepareWithUrl(media(10000))
        idle()
        v.play()
        idle(2100)
        val b = v.mBottomView!!
        // Duration 10000 ms shows as 00:10; 2100 ms of playback shows as 00:02, in mm:ss.
        assertEquals("00:10 00:02", "${b.mDurationText!!.text} ${b.mCurrDurationText!!.text}")
        val t = SystemClock.uptimeMillis()
        tap(v, t); idle(400) // shows the controls
        assertTrue(b.visibility == VISIBLE && v.mBottomProgress!!.visibility == GONE)
        tap(v, t + 500); idle(400) // controls shown: toggles play
        assertFalse(v.isPlaying())
        // Two taps 150 ms apart form a double tap, which resumes playback.
        tap(v, t + 1000); tap(v, t + 1150) // double tap
        assertTrue(v.isPlaying())
        idle(3000)
        // After 3 s without input the controls hide and the thin bottom progress bar appears.
        assertTrue(b.visibility == GONE && v.mBottomProgress!!.visibility == VISIBLE)
        b.mSeekBar!!.progress = 9000
        // The seek only happens when tracking stops, so setting progress alone does not move
        // playback.
        b.seekBarChangeListener.onStopTrackingTouch(b.mSeekBar!!)
        idle()
        assertEquals(9000, v.currentPosition)
        b.mFullStateBtn!!.performClick()
        val back = v.mDesTopView!!.f<View>(R.id.btn_back)
        // Full screen moves the view from its own parent up to the grandparent and shows the back
        // button.
        assertTrue(v.parent === parent.parent && back.visibility == VISIBLE)
        back.performClick()
        // Back restores the original parent and the 300 px width given at attach time.
        assertTrue(v.parent === parent && v.layoutParams.width == 300)
        v.toggleFullScreen()
        // onBackPressed returns true while it leaves full screen and false once the view is back
        // in normal size.
        assertTrue(v.onBackPressed() && v.parent === parent && !v.onBackPressed())
        // From 9000 ms only 1000 ms remain in the 10 s clip, so 1100 ms of idling completes it,
        // which calls the replay listener and plays again.
        idle(1100) // completion replays
        assertTrue(replays == 1 && v.isPlaying())
    }

    @Test
    fun bottomAndMiddleViews() {
        val b = DesBottomView(activity(), DesBottomView.STYLE_DETAILED)
        val bar = b.mSeekBar!!
        val log = mutableListOf<Any>()
        b.setMediaInfo(AliyunMediaInfo().apply { duration = 65000 })
        b.updateProgress(5000, 64500) // buffer within 1 s of the end snaps to it
        // 65000 ms is 01:05, 5000 ms is 00:05, and the buffer of 64500 is within 1 s of 65000, so
        // the secondary progress snaps to 65000.
        assertEquals("01:05 00:05 65000", "${b.mDurationText!!.text} ${b.mCurrDurationText!!.text} ${bar.secondaryProgress}")
        b.fullClickListener = OnClickListener { log.add(it.id) }
        b.f<View>(R.id.btn_play_2).performClick()
        // Starting a drag blocks progress updates until the drag stops.
        b.seekBarChangeListener.onStartTrackingTouch(bar)
        b.updateProgress(9000, 30000) // nothing written while dragging
        // The log holds the clicked button's id, and the bar still shows 5000 and 65000 from
        // before the drag.
        assertEquals(listOf(R.id.btn_play_2, 5000, 65000), log + bar.progress + bar.secondaryProgress)

        val m = DesMiddleView(b.context)
        val i = m.f<ImageView>(R.id.ds_play_loading)
        m.setPlayState(Loading)
        m.mOnPlayStateClickListener = object : DesMiddleView.OnPlayStateClickListener { override fun onPlayClick() { log.add(icon(i)) } }
        m.replayClickListener = OnClickListener { log.add(i.visibility) }
        // The click listener logs the icon at click time, which is the loading icon set above.
        i.performClick()
        m.setReplayVisibility(VISIBLE)
        // Showing the replay control hides the play image, so the replay listener logs GONE.
        m.f<View>(R.id.ds_replay_loading).performClick()
        m.setPlayState(NotPlaying)
        assertEquals(listOf(R.drawable.ic_video_btn_loading, GONE, R.drawable.ic_video_btn_play), log.takeLast(2) + icon(i))
    }

    @Test
    fun homeListPlayViewTogglesOnlyWithVideoId() {
        val clip = File(media(1000))
        // The player's base property points at the clip's folder and the vid is the file name
        // without extension.
        System.setProperty(AliyunVodPlayer.PLAY_BASE_PROPERTY, clip.parent + "/")
        val id = clip.nameWithoutExtension
        val h = host { HomeListPlayView(it) }
        // Cover and bottom view are found by child index, so this depends on the view's child
        // order.
        val cover = h.getChildAt(1)
        val b = h.getChildAt(2) as BottomView
        val events = mutableListOf<String>()
        h.setPlayerListener(object : HomeListPlayView.PlayerListener {
            override fun onStarted(videoId: String) { events.add("start $videoId") }
            override fun onPaused(videoId: String) { events.add("pause $videoId") }
            override fun onCompleted(videoId: String) { events.add("done $videoId") }
        })
        h.setCoverUrl(R.drawable.ic_video_mark_logo)
        h.prepareLocalSource(media(1000))
        idle()
        b.performClick() // no video id: ignored
        assertFalse(h.isPlaying()!!)
        h.prepare(AliyunPlayAuth.AliyunPlayAuthBuilder().setVid(id).setPlayAuth("auth").build())
        idle()
        b.performClick()
        val shown = cover.visibility
        idle() // first frame hides the cover
        // The cover is still visible right after the click and hides only when the first frame
        // arrives.
        assertTrue(shown == VISIBLE && h.isStarted()!! && cover.visibility == GONE)
        b.performClick()
        b.performClick()
        // The second click resumed playback; idling past the 1000 ms clip completes it, and the
        // next click starts again.
        idle(1100)
        b.performClick()
        assertTrue(h.isPlaying()!!)
        assertEquals(listOf("start", "pause", "start", "done", "start").map { "$it $id" }, events)
    }

    @Test
    fun templatePreviewFitsPlaysAndReportsSelection() {
        var got = ""
        val video = media(15000)
        // The frame is 160 by 90, so the preview card is laid out in a 16:9 ratio.
        ShadowMediaMetadataRetriever.addFrame(video, 1, Bitmap.createBitmap(160, 90, ARGB_8888))
        val file = LocalFile(video, 1, 15)
        val d = TemplatePreviewDialog(activity()).apply {
            setMediaFile(file)
            setSelected(true)
            setItemPosition(3)
            setListener(object : TemplatePreviewDialog.SelectionListener {
                override fun onSelectionChanged(position: Int, isSelected: Boolean, localFile: LocalFile?) {
                    got = "$position $isSelected ${localFile === file}"
                }
            })
            showPreview()
        }
        idle()
        val root = d.window!!.decorView
        val card = root.f<CardView>(R.id.cv_video).layoutParams
        val vv = root.f<TemplatePreviewVideoView>(R.id.vv_video_preview)
        val seek = root.f<SeekBar>(R.id.sb_video_preview)
        // The card height is width * 9 / 16, and the seek bar max is the 15000 ms duration.
        assertTrue(card.width > 0 && card.width * 9 / 16 == card.height && vv.isPlaying && seek.max == 15000)
        // Preparation is reported by hand with a player prepared on the same clip.
        shadowOf(vv).onPreparedListener.onPrepared(MediaPlayer().apply { setDataSource(video); prepare() })
        val play = root.f<ImageView>(R.id.iv_play)
        play.performClick()
        assertFalse(vv.isPlaying)
        // A user-driven progress change to 4000 is applied as a seek when play is pressed, and the
        // time label shows 00:04.
        shadowOf(seek).onSeekBarChangeListener.onProgressChanged(seek, 4000, true)
        play.performClick()
        assertTrue(vv.isPlaying && vv.currentPosition == 4000 && root.f<TextView>(R.id.tv_play_time).text == "00:04")
        vv.pause()
        // The video was paused first, so isPlaying being true afterwards shows completion restarts
        // playback.
        shadowOf(vv).onCompletionListener.onCompletion(MediaPlayer())
        val box = root.f<CheckBox>(R.id.cb_select)
        // setSelected(true) ticked the box without calling the listener, so got is still empty.
        assertTrue(vv.isPlaying && box.isChecked && got == "") // loops; setSelected fired nothing
        box.performClick()
        // Unticking dismisses the dialog and reports position 3, false and the same LocalFile
        // instance.
        assertTrue(!d.isShowing && got == "3 false true")

        val img = File.createTempFile("img", ".png")
        img.outputStream().use { Bitmap.createBitmap(100, 200, ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val d2 = TemplatePreviewDialog(activity()).apply { setMediaFile(LocalFile(img.path, 0)); showPreview() }
        idle()
        val ic = d2.window!!.decorView.f<CardView>(R.id.cv_image)
        // The image is 100 by 200, so its card width is half its height.
        assertTrue(ic.visibility == VISIBLE && ic.layoutParams.width == ic.layoutParams.height / 2)
    }

    /**
     * Fifty rows of 120 px exceed the screen, so the list can scroll; idle runs the first layout.
     */
    private fun <T : RecyclerView> list(lm: RecyclerView.LayoutManager, make: (AppCompatActivity) -> T) = host(make).apply {
        layoutManager = lm
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(p: ViewGroup, t: Int) =
                object : RecyclerView.ViewHolder(TextView(p.context).apply { height = 120 }) {}
            override fun onBindViewHolder(h: RecyclerView.ViewHolder, i: Int) {}
            override fun getItemCount() = 50
        }
        idle()
    }

    @Test
    fun autoPollScrollsByStepUntilStoppedAndPausesOnTouch() {
        val rv = list(LinearLayoutManager(null)) { AutoPollRecyclerView(it, null) }
        // Steps of 3 px on the vertical axis, so every scroll offset taken between ticks is a
        // multiple of 3.
        rv.setScrollStep(0, 3)
        rv.startPolling()
        val seen = mutableListOf<Int>()
        val t = SystemClock.uptimeMillis()
        // Each entry idles 160 ms and records the offset, then either sends the touch action or,
        // for -1, stops polling.
        listOf(ACTION_DOWN, ACTION_UP, -1, -1).forEach {
            idle(160)
            seen.add(rv.computeVerticalScrollOffset())
            if (it >= 0) rv.onTouchEvent(obtain(t, t + 10, it, 5f, 5f, 0)) else rv.stopPolling()
        }
        idle(160) // scrolls, paused by the touch, resumes on release, stops
        // The offset grows, stays fixed while the finger is down, grows again after release, and
        // no longer changes after stopPolling.
        assertTrue(seen[0] > 0 && seen[0] % 3 == 0 && seen[1] == seen[0] && seen[2] > seen[1] && rv.computeVerticalScrollOffset() == seen[3])
    }

    @Test
    fun staggeredDecorationSpacesColumns() {
        val lm = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val rv = list(lm) { RecyclerView(it) }
        rv.addItemDecoration(StaggeredItemDecoration(10, 4, 6).apply { setBottomSpace(2) })
        idle()
        val offsets = (0..1).map { rv.getChildAt(it) }
            .flatMap { listOf(lm.getLeftDecorationWidth(it), lm.getRightDecorationWidth(it), lm.getBottomDecorationHeight(it)) }
        // Expected per column: left, right and bottom offsets. They line up with the arguments: 4
        // and 6 on the outer edges, 5 (half of 10) between columns, and 12 (10 plus the bottom
        // space of 2) below every item.
        assertEquals(listOf(4, 5, 12, 5, 6, 12), offsets)
    }
}
