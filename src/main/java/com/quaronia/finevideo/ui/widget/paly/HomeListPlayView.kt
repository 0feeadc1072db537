/*
 * Hosts an AliyunVodPlayer inside a FrameLayout that stacks three full-size children: a
 * TextureView the video renders into, a cover ImageView above it, and a BottomView control overlay
 * on top. Callers prepare either a play auth or a local URL, and the player's callbacks then move
 * the overlay between Loading, Playing and NotPlaying, hide the cover on the first frame and
 * report completion. A tap on the overlay picks pause, start or replay from the player's current
 * state and reports it to an optional PlayerListener with the current videoId. The SurfaceTexture
 * is kept across TextureView detach and reattach, and release() frees the player and surfaces and
 * nulls them, so later player calls do nothing.
 */
package com.quaronia.finevideo.ui.widget.paly

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.aliyun.vodplayer.media.AliyunLocalSource
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.aliyun.vodplayer.media.AliyunVodPlayer
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.DensityUtil
import unnamed.ImageLoader
import unnamed.LogUtil

class HomeListPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        const val TAG = "FullPlayView"
    }

    var videoId: String? = null
    private var playAuth: AliyunPlayAuth? = null
    private var player: AliyunVodPlayer? = null
    var mSurfaceView: TextureView? = null
    private var coverView: ImageView? = null
    private var bottomView: BottomView? = null
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    private var playerListener: PlayerListener? = null
    var onFirstFrameStartListener: IAliyunVodPlayer.OnFirstFrameStartListener? = null

    /**
     * The texture the player draws into, set on the first availability callback and kept so that
     * later callbacks reattach it rather than bind a new Surface.
     */
    var mCurrSurface: SurfaceTexture? = null
    private var mSurface: Surface? = null

    init {
        initView()
    }

    private fun initView() {
        // Children are added in this order, so later ones draw on top: the cover hides the texture
        // until the first frame, and the overlay stays above both.
        initSurfaceView()
        initCoverView()
        initBottomView()
        initPlayer()
    }

    private fun initSurfaceView() {
        mSurfaceView = TextureView(context.applicationContext).also {
            addFullSize(it)
            it.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    LogUtil.log("play  onSurfaceTextureAvailable width" + width + " height " + height)
                    // The first callback wraps the texture in a Surface and hands it to the
                    // player. Any later callback, such as after the view is reattached, swaps the
                    // saved texture back in, so video keeps appearing in the same texture.
                    if (mCurrSurface == null) {
                        player?.setSurface(Surface(surface).also { mSurface = it })
                        mCurrSurface = surface
                    } else {
                        // Reattach the texture the player is already drawing into
                        mSurfaceView?.setSurfaceTexture(mCurrSurface!!)
                    }
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    player?.surfaceChanged()
                    LogUtil.log("play onSurfaceTextureSizeChanged width" + width + " height " + height)
                }

                // Returning false tells TextureView not to release the texture itself, which keeps
                // mCurrSurface valid for reattaching; release() frees it instead.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = false

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

                }
            }
        }
    }

    private fun initCoverView() {
        coverView = ImageView(context).also {
            it.scaleType = ImageView.ScaleType.FIT_XY
            addFullSize(it)
        }
    }

    private fun initBottomView() {
        bottomView = BottomView(context).also {
            it.setOnPlayStateClickListener(object : BottomView.OnPlayStateClickListener {
                override fun onPlayStateClick() {
                    // Only prepare() sets videoId, so taps do nothing until a play auth has been
                    // prepared.
                    if (videoId == null) return
                    togglePlayback()
                }
            })
            addFullSize(it)
        }
    }


    private fun initPlayer() {

            // If construction throws, player stays null and every later player?. call here is a
            // no-op.
            try {
                player = AliyunVodPlayer(context)
            } catch (e: Exception) {
            }

            player?.let {
                it.enableNativeLog()
                it.setOnPreparedListener { onPrepared() }

                // The overlay shows Loading while buffering starts and Playing once buffering
                // ends.
                it.setOnLoadingListener(object : IAliyunVodPlayer.OnLoadingListener {
                    override fun onLoadStart() {
                        bottomView?.setPlayState(BottomView.PlayState.Loading)
                    }

                    override fun onLoadEnd() {
                        bottomView?.setPlayState(BottomView.PlayState.Playing)
                    }

                    override fun onLoadProgress(percent: Int) {}
                })
                it.setOnAutoPlayListener { onAutoPlay() }
                it.setOnFirstFrameStartListener { onFirstFrame() }
                it.setOnCompletionListener { onPlayerCompletion() }
            }

    }


    private fun emptyHook() {
    }

    private fun onPlayerCompletion() {
        bottomView?.setPlayState(BottomView.PlayState.NotPlaying)
        // Completion is reported only when both a listener and a videoId are present.
        playerListener?.let { it ->
            videoId?.let { id ->
                it.onCompleted(id)
            }
        }
    }

    private fun onFirstFrame() {
        coverView?.visibility = View.GONE
        onFirstFrameStartListener?.onFirstFrameStart()
    }

    private fun onPrepared() {
        // Playback is muted on every prepare and the overlay shows NotPlaying until start() or
        // auto-play changes it.
        player?.setMuteMode(true)
        bottomView?.setPlayState(BottomView.PlayState.NotPlaying)
    }

    private fun onAutoPlay() {
        bottomView?.setPlayState(BottomView.PlayState.Playing)


    }

    private fun togglePlayback() {
        val state = player?.playerState
        // Started pauses, Prepared or Paused starts, and Completed replays; each then reports to
        // the listener, and any other state is ignored.
        when (state) {
            PlayerState.Started -> {
                pause()
                playerListener?.let { it ->
                    videoId?.let { id ->
                        it.onPaused(id)
                    }
                }
            }

            PlayerState.Prepared, PlayerState.Paused -> {
                start()
                playerListener?.let { it ->
                    videoId?.let { id ->
                        it.onStarted(id)
                    }
                }
            }

            PlayerState.Completed -> {
                replay()
                playerListener?.let { it ->
                    videoId?.let { id ->
                        it.onStarted(id)
                    }
                }
            }

            else -> {}
        }
    }

    fun replay() {
        // The overlay stays on Loading until a loading or auto-play callback changes it.
        bottomView?.setPlayState(BottomView.PlayState.Loading)
        player?.replay()
    }

    fun start() {
        // The overlay is set to Playing before the check, so it shows Playing even when the player
        // is in a state where start is skipped.
        bottomView?.setPlayState(BottomView.PlayState.Playing)
        player?.let {
            if (it.playerState == PlayerState.Paused || it.playerState == PlayerState.Prepared || it.isPlaying) {
                player?.start()
            }
        }
    }

    fun pause() {
        // The overlay switches to NotPlaying even if the player is neither Started nor playing and
        // pause is skipped.
        bottomView?.setPlayState(BottomView.PlayState.NotPlaying)
        player?.let {
            if (it.playerState == PlayerState.Started || it.isPlaying) {
                player?.pause()
            }
        }
    }

    fun stop() {
        bottomView?.setPlayState(BottomView.PlayState.NotPlaying)
        player?.let {
            // A player that is paused or only prepared is not stopped here.
            if (it.isPlaying) {
                player?.stop()
            }
        }
    }

    /**
     * The player is released before the Surface and texture it draws into. coverView is not
     * nulled, so setCoverUrl still works afterwards.
     */
    fun release() {
        stop()
        player?.release()
        mSurface?.release()
        mCurrSurface?.release()
        mSurface = null
        mCurrSurface = null
        mSurfaceView = null
        bottomView = null
        player = null
    }

    private fun addFullSize(view: View) {
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun prepare(aliyunPlayAuth: AliyunPlayAuth) {
        // videoId comes from the auth and is used by the tap handler and all listener reports.
        playAuth = aliyunPlayAuth
        videoId = aliyunPlayAuth.videoId
        bottomView?.setPlayState(BottomView.PlayState.Loading)
        player?.prepareAsync(aliyunPlayAuth)
    }

    fun prepareLocalSource(url: String) {
        // Builds a source from the URL alone and leaves videoId as it was.
        val builder =
            AliyunLocalSource.AliyunLocalSourceBuilder()
        builder.setSource(url)
        val aliyunLocalSource = builder.build()
        bottomView?.setPlayState(BottomView.PlayState.Loading)
        player?.prepareAsync(aliyunLocalSource)
    }


    fun setCoverUrl(url: String) {

        // The cover is made visible again and any earlier Glide request on it is cleared, so a
        // late load can't overwrite the new image; corners are 5dp, converted to pixels, on all
        // sides.
        coverView?.visibility = View.VISIBLE
        Glide.with(context).clear(coverView!!)
        ImageLoader.loadRoundCornerImage(
            context,
            url,
            coverView!!,
            DensityUtil.dp2px(5F),
            0,
            RoundedCornersTransformation.CornerType.ALL
        )

    }

    fun setCoverUrl(resId: Int) {

        coverView!!.visibility = View.VISIBLE
        Glide.with(context).clear(coverView!!)
        // Unlike the URL overload, the radius 5 is passed without dp conversion and only the top
        // corners are rounded.
        ImageLoader.loadRoundCornerResource(
            context,
            resId,
            coverView!!,
            5,
            0,
            RoundedCornersTransformation.CornerType.TOP
        )
    }

    fun setPlayerListener(listener: PlayerListener?) {
        playerListener = listener
    }

    interface PlayerListener {
        fun onStarted(videoId: String)
        fun onPaused(videoId: String)
        fun onCompleted(videoId: String)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    // Additional methods to expose player properties
    fun isPlaying() = player?.isPlaying
    /**
     * The result is never null: with no player the comparison gives false. isPlaying above, by
     * contrast, returns null with no player.
     */
    fun isStarted(): Boolean? = player?.playerState == PlayerState.Started
    fun setAutoPlay(autoPlay: Boolean) {
        player?.setAutoPlay(autoPlay)
    }

    fun setVideoScalingMode(scallingMode: IAliyunVodPlayer.VideoScalingMode) {
        player?.setVideoScalingMode(scallingMode)
    }

    /**
     * The arguments are forwarded unchanged to the player's playing cache setting.
     */
    fun enablePlayingCache(enable: Boolean, saveDir: String, expire: Int, maxSize: Long) {
        player?.setPlayingCache(enable, saveDir, expire, maxSize)
    }

    fun findCachedViewById(id: Int): View? {
        // A lookup that finds no view returns null from the function before getOrPut stores
        // anything, so misses are retried on the next call; clearViewCache() drops stored hits.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }
}
