/*
 * A FrameLayout that plays video with AliyunVodPlayer onto a full-size TextureView, both created
 * when the view is constructed. The texture listener hands the player one Surface the first time a
 * texture is available, and reattaches that same SurfaceTexture on later attachments. Callers
 * prepare a source by URL or by play auth. The player's callbacks then apply the mute, size and
 * scaling settings, track the completed flag, and either notify a completion listener or replay.
 * release() tears everything down and nulls the player, after which every player-backed call does
 * nothing.
 */
package com.quaronia.finevideo.ui.widget.paly

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.aliyun.vodplayer.media.AliyunLocalSource
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.aliyun.vodplayer.media.AliyunVodPlayer
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import unnamed.LogUtil
import unnamed.VideoSizeListener

/**
 * 播放器视频播放控件
 * 使用阿里云视频播放
 */
class CommonVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * 是否静音, 默认true
     */
    private var muteMode = true

    /**
     * 是否能播放
     */
    var canPlay = true
    /**
     * Insertion-ordered cache from view id to view, filled only by getViewCached and emptied only
     * by clearViews.
     */
    private val views: MutableMap<Int, View?> = LinkedHashMap()

    //是否播放完成
    private var completed = false

    // 视频播放完成
    var onCompletionListener: IAliyunVodPlayer.OnCompletionListener? = null

    //视频播放状态
    private var playerListener: PlayerListener? = null

    // 视频的大小回调
    var mVideoSizeListener: VideoSizeListener? = null

    var onFirstFrameStartListener: IAliyunVodPlayer.OnFirstFrameStartListener? = null
    var mSurfaceView: TextureView? = null
    /**
     * The texture first handed to the player, kept so a re-attached TextureView can reuse it.
     * mSurface is the Surface wrapping it, and both are freed in release().
     */
    var mCurrSurface: SurfaceTexture? = null
    private var mSurface: Surface? = null

    /**
     * Stays null if the constructor throws in createPlayer or after release(). Every call that
     * goes through player?. then silently does nothing.
     */
    private var player: AliyunVodPlayer? = null
    private var playAuth: AliyunPlayAuth? = null
    /**
     * Set only by prepareWithAuth. A URL-prepared video leaves it null, and togglePlayPause then
     * sends no PlayerListener callbacks.
     */
    private var videoId: String? = null
    /**
     * Only non-null lookups are stored, so an id that is not found is searched for again on each
     * call.
     */
    fun getViewCached(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }

    /**
     * 视频播放完成
     */
    var isCompleted: Boolean
        get() = completed
        set(value) {
            completed = value
        }

    companion object {
        const val TAG = "FullPlayView"
    }

    /**
     * This block sits below the fields that setup assigns. Kotlin runs initializers in textual
     * order, so moving it above them would let their null initializers overwrite the new
     * TextureView and player.
     */
    init {
        setup()
    }

    private fun setup() {
        // The surface listener fires only after attachment and layout, which happens after
        // createPlayer has run, so player is set when the listener needs it.
        addSurfaceView()
        createPlayer()
    }

    /**
     * 播放消息联动
     */
    interface PlayerListener {
        /**
         * 开始播放
         */
        fun onPlayStarted(videoId: String)

        /**
         * 暂停播放
         */
        fun onPlayPaused(videoId: String)

        /**
         * 停止播放
         */
        fun onPlayStopped(videoId: String)
    }

    private fun addSurfaceView() {
        mSurfaceView = TextureView(getContext().applicationContext)
        mSurfaceView?.let {
            addViewToLayout(it)
            it.setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surfaceTexture: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    LogUtil.log("play  onSurfaceTextureAvailable width"+width + " height " +height)
                    // On the first availability a new Surface is given to the player. Later, a
                    // reattached TextureView gets the kept texture back, so the player keeps
                    // drawing to the same surface.
                    if (mCurrSurface == null) {
                        player?.setSurface(Surface(surfaceTexture).also { mSurface = it })
                        mCurrSurface = surfaceTexture
                    } else {
                        mSurfaceView?.setSurfaceTexture(mCurrSurface!!)
                    }
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    // Lets the player adapt its rendering to the new texture size.
                    player?.surfaceChanged()
                    LogUtil.log("play onSurfaceTextureSizeChanged width"+width  + " height " +  height)
                }

                // Returning false keeps this SurfaceTexture alive after the view detaches, so the
                // else branch above can reattach the same texture instead of handing the player a
                // new Surface. release() frees both.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    return false
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            })
        }
    }

    private fun createPlayer() {
        try {
            // A failing constructor is swallowed, leaving player null and the view inert.
            player = AliyunVodPlayer(getContext())
        } catch (ignored: Exception) {
        }
        player?.let {p->
            // 开启native log输出
            p.enableNativeLog()
            // Settings are applied on prepared because the video width and height are only known
            // then.
            p.setOnPreparedListener { applyPlayerSettings(this@CommonVideoView, p) }
            p.setOnLoadingListener(object : IAliyunVodPlayer.OnLoadingListener {
                override fun onLoadStart() {
                    //TODO:Show loading
                }

                override fun onLoadEnd() {
                    //TODO:hide loading
                    if (!canPlay) {
                        p.pause()
                    }
                }

                override fun onLoadProgress(percent: Int) {}
            })
            p.setOnFirstFrameStartListener { handleFirstFrameStart(this@CommonVideoView) }
            p.setOnCompletionListener {
                handleCompletion(this@CommonVideoView)
            }
        }
    }

    /**
     * 将布局添加到Layout中
     */
    private fun addViewToLayout(view: View) {
        addView(
            view,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }

    // 根据当前播放状态切换暂停/播放/重播, 并通知播放监听
    private fun togglePlayPause() {
        // Started pauses, Paused or Prepared starts, and Completed replays; any other state does
        // nothing. Listener callbacks go out only when both a listener and a videoId exist.
        val state = player?.playerState
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            pause()
            if (playerListener != null && videoId != null) {
                playerListener!!.onPlayPaused(videoId!!)
            }
        } else if (state == IAliyunVodPlayer.PlayerState.Paused ||
            state == IAliyunVodPlayer.PlayerState.Prepared
        ) {
            play()
            if (playerListener != null && videoId != null) {
                playerListener!!.onPlayStarted(videoId!!)
            }
        } else if (state == IAliyunVodPlayer.PlayerState.Completed) {
            replay()
            if (playerListener != null && videoId != null) {
                playerListener!!.onPlayStarted(videoId!!)
            }
        }
    }

    /**
     * 使用Url播放
     */
    fun prepareUrl(url: String) {
        // Unlike prepareWithAuth, this leaves videoId and playAuth unchanged.
        val builder = AliyunLocalSource.AliyunLocalSourceBuilder()
        builder.setSource(url)
        val source = builder.build()
        player?.prepareAsync(source)
    }

    /**
     * 开始播放
     */
    fun play() {
        val state = player?.playerState
        // Starts from Paused or Prepared. Calling start again while already playing is passed
        // through as well.
        if ((state == IAliyunVodPlayer.PlayerState.Paused ||
                    state == IAliyunVodPlayer.PlayerState.Prepared)
        ) {
            player?.start()
        } else if (player?.isPlaying == true) {
            player?.start()
        }
    }

    /**
     * 释放内存
     */
    fun release() {
        // The player is stopped and released before the surfaces it draws into are freed. Nothing
        // recreates them, so the view cannot play again afterwards.
        stop()
        player?.release()
        mSurface?.release()
        mCurrSurface?.release()
        mSurface = null
        mCurrSurface = null
        mSurfaceView = null
        player = null
    }

    /**
     * 暂停
     */
    fun pause() {
        // Pauses only when the state is Started or the player reports it is playing, so a call in
        // any other state is ignored.
        val state = player?.playerState
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            player?.pause()
        } else if (player?.isPlaying == true) {
            player?.pause()
        }
    }

    /**
     * 停止播放
     */
    fun stop() {
        // A player that is not currently playing is left as is, for example when paused or
        // prepared.
        if (player?.isPlaying == true) {
            player?.stop()
        }
    }

    /**
     * 通过加密验证Prepare
     */
    fun prepareWithAuth(aliyunPlayAuth: AliyunPlayAuth) {
        // Keeps the auth's videoId so later play and pause toggles can name the video in
        // PlayerListener callbacks.
        playAuth = aliyunPlayAuth
        videoId = aliyunPlayAuth.videoId
        player?.prepareAsync(aliyunPlayAuth)
    }

    /**
     * 是否在播放
     */
    val isPlayStarted: Boolean?
        get() = player?.playerState == IAliyunVodPlayer.PlayerState.Started

    /**
     * 是否在播放
     */
    val isPlaying: Boolean?
        get() = player?.isPlaying

    fun replay(){
        player?.replay()
    }

    fun clearViews() {
        views.clear()
    }

    /**
     * The arguments pass straight to the player, which must exist at call time. Calling this
     * before construction succeeded or after release() has no effect.
     */
    fun enablePlayingCache(enable: Boolean, saveDir: String, expireTime: Int, maxSize: Long) {
        player?.setPlayingCache(enable, saveDir, expireTime, maxSize);
    }


    fun setAutoPlay(autoPlay: Boolean) {
        player?.setAutoPlay(autoPlay)
    }

    /**
     * The value is only stored and reaches the player at the next prepared callback. Changing it
     * mid-playback does not mute or unmute until the next prepare.
     */
    fun setMuteMode(muteMode: Boolean) {
        this.muteMode = muteMode
    }

    fun setPlayerListener(listener: PlayerListener?) {
        playerListener = listener
    }

    fun setVideoScalingMode(scallingMode: IAliyunVodPlayer.VideoScalingMode) {
        player?.setVideoScalingMode(scallingMode)
    }

    /**
     * The scaling mode is forced to crop-to-fit here, replacing any mode set through
     * setVideoScalingMode before preparation finished.
     */
    private fun applyPlayerSettings(
        view: CommonVideoView,
        vodPlayer: AliyunVodPlayer
    ) {
        view.player?.setMuteMode(view.muteMode)
        view.mVideoSizeListener?.onVideoSizeChanged(vodPlayer.videoWidth, vodPlayer.videoHeight)
        vodPlayer.setVideoScalingMode(
            IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        )
    }

    private fun handleFirstFrameStart(view: CommonVideoView) {
        // A new first frame means playback is running again, so the completed flag set by
        // handleCompletion is cleared.
        view.completed = false
        view.onFirstFrameStartListener?.onFirstFrameStart()
    }

    private fun handleCompletion(view: CommonVideoView) {
        view.completed = true
        // onCompletion returns Unit, which is non-null, so replay runs only when no completion
        // listener is set. With no listener the video loops.
        view.onCompletionListener?.onCompletion() ?: view.replay()
    }
}
