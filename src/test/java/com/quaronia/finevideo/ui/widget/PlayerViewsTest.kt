package com.quaronia.finevideo.ui.widget

import android.os.SystemClock
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.aliyun.vodplayer.media.AliyunMediaInfo
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.aliyun.vodplayer.media.AliyunVodPlayer
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.quaronia.finevideo.R
import com.quaronia.finevideo.ui.widget.paly.*
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import unnamed.VideoSizeListener

@RunWith(RobolectricTestRunner::class)
class PlayerViewsTest {
    @Test
    fun commonVideoViewPlaysAndLoops() {
        val a = activity()
        val v = CommonVideoView(a).also { a.setContentView(it) }
        var size = ""
        var frames = 0
        v.mVideoSizeListener = VideoSizeListener { w, h -> size = "${w}x$h" }
        v.onFirstFrameStartListener = IAliyunVodPlayer.OnFirstFrameStartListener { frames++ }
        v.setAutoPlay(true)
        v.prepareUrl(media(1000))
        ReflectionHelpers.setField(shadowOf(mediaPlayer(v, "player")), "videoWidth", 320)
        idle()
        assertEquals("320x0", size)
        assertTrue(v.isPlaying!! && frames == 1)
        v.pause()
        assertFalse(v.isPlaying!!)
        v.play()
        idle(1100) // completes with no completion listener: replays
        assertEquals(2, frames)
        assertTrue(v.isPlaying!! && !v.isCompleted)
        var done = 0
        v.onCompletionListener = IAliyunVodPlayer.OnCompletionListener { done++ }
        idle(1100)
        assertTrue(done == 1 && v.isCompleted && !v.isPlaying!!)
        v.replay()
        assertTrue(v.isPlaying!!)
        v.stop()
        assertFalse(v.isPlaying!!)
        v.release()
        assertNull(v.isPlaying)
    }

    @Test
    fun desPlayViewTapsProgressFullScreenAndReplay() {
        val a = activity()
        val parent = FrameLayout(a).also { a.setContentView(it) }
        val v = DesPlayView(a)
        parent.addView(v, FrameLayout.LayoutParams(300, 200))
        v.setParentViewGroup(parent)
        var replays = 0
        v.setOnReplayListener(object : DesPlayView.ReplayListener { override fun onReplay() { replays++ } })
        v.prepareWithUrl(media(10000))
        idle()
        v.play()
        idle(2100)
        val bottom = v.mBottomView!!
        assertEquals("00:10", bottom.mDurationText!!.text)
        assertEquals("00:02", bottom.mCurrDurationText!!.text)
        val t = SystemClock.uptimeMillis()
        touch(v, ACTION_DOWN, t); touch(v, ACTION_UP, t + 50); idle(400) // shows the controls
        assertTrue(bottom.visibility == View.VISIBLE && v.mBottomProgress!!.visibility == View.GONE)
        touch(v, ACTION_DOWN, t + 500); touch(v, ACTION_UP, t + 550); idle(400) // toggles play
        assertFalse(v.isPlaying())
        touch(v, ACTION_DOWN, t + 1000); touch(v, ACTION_UP, t + 1050)
        touch(v, ACTION_DOWN, t + 1150); touch(v, ACTION_UP, t + 1200) // double tap
        assertTrue(v.isPlaying())
        idle(3000)
        assertTrue(bottom.visibility == View.GONE && v.mBottomProgress!!.visibility == View.VISIBLE)
        bottom.mSeekBar!!.progress = 9000
        bottom.seekBarChangeListener.onStartTrackingTouch(bottom.mSeekBar!!)
        bottom.seekBarChangeListener.onStopTrackingTouch(bottom.mSeekBar!!)
        idle()
        assertEquals(9000, v.currentPosition)
        bottom.mFullStateBtn!!.performClick()
        val content = a.findViewById<ViewGroup>(android.R.id.content)
        assertSame(content, v.parent)
        assertEquals(View.VISIBLE, v.mDesTopView!!.f<View>(R.id.btn_back).visibility)
        v.mDesTopView!!.f<View>(R.id.btn_back).performClick()
        assertTrue(v.parent === parent && v.layoutParams.width == 300)
        v.toggleFullScreen()
        assertTrue(v.onBackPressed() && v.parent === parent && !v.onBackPressed())
        idle(1100) // completion replays
        assertTrue(replays == 1 && v.isPlaying())
        v.weChartShartListener = View.OnClickListener { replays++ }
        v.child<DesRightView>().f<View>(R.id.btn_share).performClick()
        assertEquals(2, replays)
        v.release()
    }

    @Test
    fun bottomAndMiddleViews() {
        val a = activity()
        val b = DesBottomView(a, DesBottomView.STYLE_DETAILED)
        b.setMediaInfo(AliyunMediaInfo().apply { duration = 65000 })
        b.updateProgress(5000, 64500)
        val bar = b.mSeekBar!!
        assertEquals("01:05 00:05", "${b.mDurationText!!.text} ${b.mCurrDurationText!!.text}")
        assertEquals(listOf(65000, 5000, 65000), listOf(bar.max, bar.progress, bar.secondaryProgress))
        b.updateProgress(6000, 30000)
        assertEquals(30000, bar.secondaryProgress)
        b.setDescription("12", "")
        assertTrue(b.mTime!!.text == "12s" && b.mTime!!.visibility == View.VISIBLE && b.mDes!!.visibility == View.INVISIBLE)
        val log = mutableListOf<Any>()
        b.fullClickListener = View.OnClickListener { log.add(it.id) }
        b.onSeekListener = object : DesBottomView.OnSeekListener {
            override fun onSeekStopped(progress: Int) { log.add(progress) }
            override fun onSeekStarted() { log.add("start") }
        }
        b.mFullStateBtn!!.performClick()
        b.f<View>(R.id.btn_play_2).performClick()
        b.seekBarChangeListener.onStartTrackingTouch(bar)
        b.updateProgress(9000, 0) // ignored while dragging
        b.seekBarChangeListener.onStopTrackingTouch(bar)
        assertEquals(listOf(R.id.btn_play, R.id.btn_play_2, "start", 6000), log)
        b.onScreenModeChanged(DesPlayView.ScreenMode.Full)
        assertEquals(View.VISIBLE, b.f<View>(R.id.ll_layout).visibility)
        assertEquals(R.drawable.ic_play_samll, shadowOf(b.mFullStateBtn!!.drawable).createdFromResId)

        val m = DesMiddleView(a)
        val icon = m.f<ImageView>(R.id.ds_play_loading)
        m.setPlayState(DesMiddleView.PlayState.Loading)
        assertEquals(R.drawable.ic_video_btn_loading, shadowOf(icon.drawable).createdFromResId)
        m.setPlayState(DesMiddleView.PlayState.Playing)
        assertEquals(View.GONE, icon.visibility)
        m.setPlayState(DesMiddleView.PlayState.NotPlaying)
        m.mOnPlayStateClickListener = object : DesMiddleView.OnPlayStateClickListener { override fun onPlayClick() { log.add("play") } }
        m.replayClickListener = View.OnClickListener { log.add("replay") }
        icon.performClick()
        m.setReplayVisibility(View.VISIBLE)
        m.f<View>(R.id.ds_replay_loading).performClick()
        assertEquals(View.GONE, icon.visibility)
        assertEquals(listOf("play", "replay"), log.takeLast(2))
    }

    @Test
    fun homeListPlayViewTogglesOnlyWithVideoId() {
        val a = activity()
        val dir = File.createTempFile("vod", "").apply { delete(); mkdirs() }
        System.setProperty(AliyunVodPlayer.PLAY_BASE_PROPERTY, dir.path + "/")
        media(1000, File(dir, "v1.mp4"))
        val h = HomeListPlayView(a).also { a.setContentView(it) }
        val cover = h.getChildAt(1)
        val bottom = h.child<BottomView>()
        val events = mutableListOf<String>()
        h.setPlayerListener(object : HomeListPlayView.PlayerListener {
            override fun onStarted(videoId: String) { events.add("start $videoId") }
            override fun onPaused(videoId: String) { events.add("pause $videoId") }
            override fun onCompleted(videoId: String) { events.add("done $videoId") }
        })
        h.setCoverUrl(R.drawable.ic_video_mark_logo)
        h.prepareLocalSource(media(1000))
        idle()
        bottom.performClick()
        assertFalse(h.isPlaying()!!)
        h.prepare(AliyunPlayAuth.AliyunPlayAuthBuilder().setVid("v1").setPlayAuth("auth").build())
        idle()
        assertEquals(View.VISIBLE, cover.visibility)
        bottom.performClick()
        idle()
        assertTrue(h.isStarted()!! && cover.visibility == View.GONE)
        bottom.performClick()
        bottom.performClick()
        idle(1100)
        bottom.performClick()
        assertTrue(h.isPlaying()!!)
        assertEquals(listOf("start v1", "pause v1", "start v1", "done v1", "start v1"), events)
    }
}
