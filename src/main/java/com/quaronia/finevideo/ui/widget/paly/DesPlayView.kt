/*
 * Shows a video from an AliyunVodPlayer on a TextureView and places a cover image, top, right,
 * middle and bottom control views, a watermark and a thin progress bar over it. It routes taps,
 * gestures and player callbacks into play, pause, replay and control-visibility changes.
 * Construction reads the layout style, builds the children and creates the player last. Player
 * callbacks set the isCompleted and mSeeking flags and the middle view state. PlayHandler
 * refreshes the bottom progress once a second while no seek is running. Full screen moves this
 * view from mParentViewGroup into the activity content view and back, so setParentViewGroup must
 * be called first; release() tears down the player, the surfaces and the handler.
 */
package com.quaronia.finevideo.ui.widget.paly

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.aliyun.vodplayer.media.AliyunLocalSource
import com.aliyun.vodplayer.media.AliyunMediaInfo
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.aliyun.vodplayer.media.AliyunVodPlayer
import com.aliyun.vodplayer.media.IAliyunVodPlayer
import com.bumptech.glide.Glide
import com.quaronia.finevideo.R
import java.lang.ref.WeakReference
import unnamed.DensityUtil
import unnamed.ImageLoader
import unnamed.LogUtil
import unnamed.NetworkUtil

/**
 * 播放视图控件，统一管理。
 */
class DesPlayView : FrameLayout {

    //总的显示状态，GONE/VISIBLE
    private var mVisibilityMode = VisibilityMode.GONE

    // 延迟几秒去隐藏控制栏
    private val mFadeOutDelay: Long = 3000
    /**
     * Hides the controls. toggleControls removes it before posting it again, so only one delayed
     * hide is pending; entering full screen cancels it and returning to small screen posts it
     * again.
     */
    protected val mFadeOut = Runnable { hideControls(this) }
    /**
     * Nullable so release() can drop it; resetHideTimer and removeHideTimer both work on message
     * what 0 and do nothing once it is null.
     */
    private var mHandler: PlayHandler? = null
    /**
     * Both animations are loaded once in the constructor and passed to the bottom view's
     * playAnimation when the controls are shown or hidden.
     */
    private val mShowAnim: Animation
    private val mHideAnim: Animation

    /**
     * 是否允许切换屏幕显示模式
     */
    var enableSwitchShowModel = true

    /**
     * 是否已经完成播放
     */
    var isCompleted = false

    /**
     * 播放过程中是否正在seek
     */
    private var mSeeking = false

    /**
     * 底部控件
     */
    var mBottomView: DesBottomView? = null
    /**
     * A 2dp bar that is visible while the controls are hidden and gone while they are shown; the
     * bottom view gets the same instance so it can update it.
     */
    var mBottomProgress: ProgressBar? = null

    /**
     * 中间控件
     */
    private var mMiddleView: DesMiddleView? = null

    /**
     * 顶部控件
     */
    var mDesTopView: DesTopView? = null

    /**
     * 右部控件
     */
    private var mRightView: DesRightView? = null
    private var mWaterMarkView: ImageView? = null
    /**
     * Remembers the requested watermark visibility, so toggleFullScreen can show the watermark
     * again when returning to small screen.
     */
    private var mWaterMarkShown = false

    /**
     * 保存的播放凭证
     */
    var currAliyunPlayAuth: AliyunPlayAuth? = null

    /**
     * 播放器
     */
    private var mPlayer: AliyunVodPlayer? = null

    /**
     * 播放视频的引用
     */
    private var mTextureView: TextureView? = null

    /**
     * 视频组件 播放封面
     */
    var mCoverView: ImageView? = null

    /**
     * 当前的屏幕模式
     */
    var mCurrentScreenMode: ScreenMode = ScreenMode.Small
    /**
     * The parent this view goes back into when leaving full screen; without it toggleFullScreen
     * refuses to enter full screen.
     */
    private var mParentViewGroup: ViewGroup? = null
    /**
     * The layout params held before entering full screen, restored on return; if null,
     * MATCH_PARENT is used instead.
     */
    private var mOriginalLayoutParams: ViewGroup.LayoutParams? = null

    /**
     * 当前的SurfaceTexture
     */
    var mCurrSurface: SurfaceTexture? = null
    /**
     * Wraps the first SurfaceTexture and is handed to the player; it is released in release().
     */
    private var mSurface: Surface? = null
    /**
     * Called on completion only when the view is in small screen mode.
     */
    private var mOnReplayListener: ReplayListener? = null

    /**
     * 手势控制器
     */
    lateinit var mGestureControl: GestureController

    /**
     * 视频信息
     */
    private var mMediaInfo: AliyunMediaInfo? = null
    /**
     * Comes from the desLayoutStyle attribute. With STYLE_SIMPLE the bottom view stays GONE except
     * while the controls are shown.
     */
    private var mLayoutStyle = 0

    /**
     * 当前是否可以播放
     */
    var canPlay = true

    /**
     * 分享
     */
    var weChartShartListener: OnClickListener? = null

    /**
     * 收藏
     */
    var mCollectionListener: OnClickListener? = null

    /**
     * 当前播放位置
     */
    val currentPosition: Int
        get() = if (mPlayer == null) 0 else mPlayer!!.currentPosition.toInt()

    /**
     * 默认构造器
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Handler() binds to the looper of the thread running the constructor, so progress
        // messages are handled on that thread.
        mHandler = PlayHandler(this)
        mShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dkplayer_anim_alpha_in)
        mHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dkplayer_anim_alpha_out)
        enableSwitchShowModel = true
        // This is the default; initAttributes overrides it only when the attribute is present.
        mLayoutStyle = DesBottomView.STYLE_SIMPLE
        canPlay = true
        // Besides reading attributes, this builds every child and the player, so the view is fully
        // set up when the constructor returns.
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DesPlayView)
        //初始化自定义属性
        val n = typedArray.indexCount
        // Only indices that carry a value are visited, so a missing desLayoutStyle keeps the
        // constructor default.
        for (i in 0 until n) {
            val attr = typedArray.getIndex(i)
            when (attr) {
                R.styleable.DesPlayView_desLayoutStyle -> mLayoutStyle = typedArray.getInt(typedArray.getIndex(i), DesBottomView.STYLE_SIMPLE)
                else -> {}
            }
        }
        // Recycled before the children are built. Children added later draw above earlier ones:
        // texture, cover, top, right, middle, watermark, bottom view, then the bottom progress.
        // The player comes last; the surface callback needs it, and the surface only becomes
        // available after attach.
        typedArray.recycle()
        //初始化视频显示的TextureView
        initTextureView()
        //初始化封面图像 播放后不可见
        initCoverView()
        //切换到full或small模式以及手势
        initGesture()
        //顶部视图
        initTopView()
        //右侧视图 分享按钮
        initRightView()
        //中间视图 中间加载圆点 播放暂停按钮
        initMiddleView()
        //水印
        initWaterMark()
        //底部视图 包含播放暂停进度时间 返回按钮等等
        initBottomView()
        //加载video
        initPlayer()
    }

    private fun initTextureView() {
        val textureView = TextureView(context.applicationContext)
        mTextureView = textureView
        addChildView(textureView)
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            // The first time, a Surface is created and given to the player, and the texture is
            // kept. On a later call, such as after a remove and re-add during a screen-mode
            // switch, the kept texture is put back so the player's surface stays the same.
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                //可用，创建surface
                if (mCurrSurface == null) {
                    mPlayer?.setSurface(Surface(surfaceTexture).also { mSurface = it })
                    mCurrSurface = surfaceTexture
                } else {
                    mTextureView?.setSurfaceTexture(mCurrSurface!!)
                }
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                // Lets the player adapt to a new size, for example after the view is stretched to
                // MATCH_PARENT in full screen.
                mPlayer?.surfaceChanged()
            }

            // Returning false keeps TextureView from releasing the SurfaceTexture on detach, so
            // mCurrSurface stays valid for reattaching; release() frees it.
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                return false
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
        }
    }

    /**
     * 初始化封面图像
     */
    private fun initCoverView() {
        mCoverView = ImageView(context)
        // FIT_XY stretches the cover to fill the player; onFirstFrameStart hides it.
        mCoverView!!.scaleType = ImageView.ScaleType.FIT_XY
        addChildView(mCoverView!!)
    }

    /**
     * 初始化手势
     */
    private fun initGesture() {
        mGestureControl = GestureController(context, this)
        // The scroll callbacks are empty, so drags do nothing here; only taps and double taps act.
        mGestureControl.setGestureCallback(object : GestureController.GestureCallback {
            override fun onLeftVerticalScroll(startFirst: Float, distanceY: Float) {}
            override fun onRightVerticalScroll(startFirst: Float, distanceY: Float) {}
            override fun onHorizontalScroll(startFirst: Float, distanceX: Float) {}
            override fun onDoubleTap() {
                togglePlayPause()
            }

            override fun onGestureEnd() {
            }

            override fun onSingleTap() {
                // In small mode with switching allowed, a tap toggles the controls; in full
                // screen, or when enableSwitchShowModel is false, a tap toggles play and pause
                // directly.
                if (mCurrentScreenMode === ScreenMode.Small && enableSwitchShowModel) {
                    //可点击进行操作
                    toggleControls()
                } else {
                    togglePlayPause()
                }
            }
        })
    }

    /**
     * 初始化顶部视图
     */
    private fun initTopView() {
        val topView = DesTopView(context, mLayoutStyle)
        mDesTopView = topView
        topView.setClickListener { v ->
            if (v.id == R.id.btn_back) {
                // The back button acts only in full screen, where it returns to small screen.
                if (mCurrentScreenMode == ScreenMode.Full) {
                    toggleFullScreen()
                }
            }
        }
        addChildView(topView)
    }

    /**
     * 初始化右侧视图
     */
    private fun initRightView() {
        val rightView = DesRightView(context)
        mRightView = rightView
        rightView.setClickListener { v ->
            weChartShartListener?.onClick(v)
        }
        addChildView(rightView)
    }

    /**
     * 初始化中间视图 loading spin
     */
    private fun initMiddleView() {
        val middleView = DesMiddleView(context)
        mMiddleView = middleView
        middleView.mOnPlayStateClickListener = object : DesMiddleView.OnPlayStateClickListener {
            override fun onPlayClick() {
                togglePlayPause()
            }
        }
        middleView.replayClickListener = OnClickListener { replay() }
        addChildView(middleView)
    }

    /**
     * 初始化水印
     */
    private fun initWaterMark() {
        mWaterMarkView = ImageView(getContext())
        // Glide loads the watermark drawable asynchronously. The view is bottom-aligned at
        // wrap-content size and starts hidden through setWaterMark(false).
        Glide.with(context).load(R.drawable.ic_video_mark_logo).into(mWaterMarkView!!)
        val layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
               )
        layoutParams.gravity = Gravity.BOTTOM
        mWaterMarkView?.layoutParams = layoutParams
        addView(mWaterMarkView)
        setWaterMark(false)
    }

    /**
     * 初始化底部视图
     */
    private fun initBottomView() {
        // Inflated with no parent, so the layout's root must be a ProgressBar and its layout
        // params are set explicitly below.
        mBottomProgress = View.inflate(context, R.layout.layout_play_process, null) as ProgressBar
        val processParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(2f)
              )
        processParams.gravity = Gravity.BOTTOM
        mBottomProgress?.layoutParams = processParams
        mBottomView = DesBottomView(context, mLayoutStyle)
        mBottomView!!.currLayoutStyle = mLayoutStyle
        mBottomView?.fullClickListener = OnClickListener { onFullClick(this@DesPlayView, it) }
        mBottomView?.onSeekListener = object : DesBottomView.OnSeekListener {
            // The bar jumps to the dropped position at once. If playback has not completed, it
            // seeks and starts, and mSeeking stays true until onSeekComplete or onFirstFrameStart
            // clears it. After completion no seek happens and mSeeking becomes false. Example: a
            // drop at 30000 while playing calls seekTo(30000) and then start(), and progress
            // updates pause until the seek completes.
            override fun onSeekStopped(position: Int) {
                mBottomView?.updateProgress(position, 0)
                // 拖动停止，开始播放
                var startPlay = false
                if (!isCompleted) {
                    seekAndPlay(position)
                    startPlay = true
                }
                mSeeking = startPlay
            }

            override fun onSeekStarted() {
                // Stops handleProgressMessage from moving the thumb while the user drags it.
                mSeeking = true
            }
        }
        mBottomView?.mBottomProgress = mBottomProgress
        if (mLayoutStyle == DesBottomView.STYLE_SIMPLE) {
            mBottomView?.visibility = GONE
        }
        addChildView(mBottomView!!)
        // Added after the bottom view with its own bottom-gravity params, so the thin bar draws on
        // top at the very bottom.
        addView(mBottomProgress!!)
    }

    /**
     * 添加子视图，作为播放器的一部分
     */
    private fun addChildView(v: View) {
        // Every child added this way fills the whole player area.
        val lp = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        )
        addView(v, lp)
    }

    /**
     * 显示和控制栏底部进度
     */
    private fun toggleControls() {
        //当前隐藏，显示
        if (mVisibilityMode === VisibilityMode.GONE) {
            setCurrVisibleType(VisibilityMode.VISIBLE)
        } else {
            //播放暂停
            togglePlayPause()
        }
        //移除之前的隐藏任务
        removeCallbacks(mFadeOut)
        //3s后隐藏
        postDelayed(mFadeOut, mFadeOutDelay)
    }

    /**
     * 控制播放以及暂停
     */
    private fun togglePlayPause() {
        // Started pauses, Paused or Prepared plays, and Completed replays. Any other state, or a
        // null player, is ignored.
        val playerState = if (mPlayer != null) mPlayer!!.playerState else null
        if (playerState === IAliyunVodPlayer.PlayerState.Started) {
            pause()
        } else if (playerState === IAliyunVodPlayer.PlayerState.Paused || playerState === IAliyunVodPlayer.PlayerState.Prepared) {
            play()
        } else if (playerState === IAliyunVodPlayer.PlayerState.Completed) {
            replay()
        }
    }

    /**
     * Showing and hiding swap the full bottom view and the thin progress bar. In simple style the
     * bottom view's visibility is switched too, because it is otherwise GONE.
     */
    private fun setCurrVisibleType(type: VisibilityMode) {
        mVisibilityMode = type
        if (type === VisibilityMode.GONE) {
            if (mLayoutStyle == DesBottomView.STYLE_SIMPLE) {
                mBottomView?.visibility = GONE
            }
            mBottomView?.playAnimation(mHideAnim, true)
            mBottomProgress?.visibility = VISIBLE
        } else {
            if (mLayoutStyle == DesBottomView.STYLE_SIMPLE) {
                mBottomView?.visibility = VISIBLE
            }
            mBottomView?.playAnimation(mShowAnim, false)
            mBottomProgress?.visibility = GONE
        }
    }

    /**
     * 隐藏控制显示栏
     */
    private fun hideControls(view: DesPlayView) {
        setCurrVisibleType(VisibilityMode.GONE)
    }

    /**
     * 初始化播放器
     */
    private fun initPlayer() {
        try {
            // If construction throws, the trace is printed and mPlayer stays null; the early
            // return below then skips wiring any listener.
            mPlayer = AliyunVodPlayer(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The player starts muted.
        mPlayer?.setMuteMode(true)
        mPlayer?.disableNativeLog()
        val player = mPlayer ?: return
        player.enableNativeLog()

        player.setOnPreparedListener {
            onPrepared(this, player)
        }
        player.setOnRePlayListener { onRePlay(this) }
        player.setOnLoadingListener(object : IAliyunVodPlayer.OnLoadingListener {
            override fun onLoadStart() {
                mMiddleView?.setPlayState(DesMiddleView.PlayState.Loading)
            }

            override fun onLoadEnd() {
                // When loading ends while canPlay is false, the player is paused instead, so a
                // host can block playback by clearing canPlay.
                if (canPlay) {
                    mMiddleView?.setPlayState(DesMiddleView.PlayState.Playing)
                } else {
                    player.pause()
                }
            }

            override fun onLoadProgress(percent: Int) {}
        })
        player.setOnSeekCompleteListener {
            onSeekComplete(this@DesPlayView)
        }
        player.setOnAutoPlayListener {
            onAutoPlay(this)
        }
        player.setOnFirstFrameStartListener {
            onFirstFrameStart(this)
        }
        player.setOnCompletionListener {
            onCompletion(this, player)
        }
    }

    /**
     * 准备完成，更新视频信息
     */
    private fun onPrepared(fullPlayView: DesPlayView, mPlayer: AliyunVodPlayer) {
        // The media info's duration is overwritten with the player's own duration before it is
        // passed to the bottom view. Whatever the info, the middle view then shows the not-playing
        // state.
        val mediaInfo = mPlayer.mediaInfo
        fullPlayView.mMediaInfo = mediaInfo
        if (mediaInfo != null) {
            mediaInfo.setDuration(mPlayer.duration.toInt())
            fullPlayView.mBottomView?.setMediaInfo(fullPlayView.mMediaInfo!!)
        }
        fullPlayView.mMiddleView?.setPlayState(DesMiddleView.PlayState.NotPlaying)
    }

    /**
     * 点击全屏按钮，切换全屏与小屏
     */
    private fun onFullClick(fullPlayView: DesPlayView, view: View?) {
        toggleFullScreen()
    }

    /**
     * 完成播放
     */
    private fun onCompletion(fullPlayView: DesPlayView, mPlayer: AliyunVodPlayer) {
        // Marks completion, stops the progress loop, fills the time text and both bars to their
        // ends and shows the replay button. The replay() call right after sets Loading and hides
        // that button again, so playback restarts at once.
        fullPlayView.isCompleted = true
        fullPlayView.removeHideTimer()
        val bottomView = fullPlayView.mBottomView
        if (bottomView != null) {
            bottomView.mCurrDurationText?.text = bottomView.mDurationText?.text
            val seekBar = bottomView.mSeekBar
            if (seekBar != null) {
                seekBar.progress = seekBar.max
                bottomView.mBottomProgress?.progress = seekBar.max
            }
        }
        if (fullPlayView.mMiddleView != null) {
            fullPlayView.mMiddleView!!.setPlayState(DesMiddleView.PlayState.NotPlaying)
            fullPlayView.mMiddleView!!.setReplayVisibility(VISIBLE)
        }
        fullPlayView.replay()
        // In full screen only the scaling mode is reset; the replay listener is notified only in
        // small screen.
        if (fullPlayView.mCurrentScreenMode === ScreenMode.Full) {
            mPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        } else {
            fullPlayView.mOnReplayListener?.onReplay()
        }
    }

    /**
     * 重播开始
     */
    private fun onRePlay(fullPlayView: DesPlayView) {
        // Replay restarts the one-second progress loop that onCompletion stopped.
        fullPlayView.mMiddleView?.setPlayState(DesMiddleView.PlayState.Playing)
        fullPlayView.resetHideTimer()
    }

    /**
     * 首帧开始播放
     */
    private fun onFirstFrameStart(fullPlayView: DesPlayView) {
        // The first rendered frame clears the completion and seek flags, starts the progress loop
        // and hides the cover.
        fullPlayView.isCompleted = false
        fullPlayView.mSeeking = false
        fullPlayView.resetHideTimer()
        if (fullPlayView.mCoverView != null) {
            fullPlayView.mCoverView!!.visibility = GONE
        }
    }

    /**
     * 自动播放
     */
    private fun onAutoPlay(fullPlayView: DesPlayView) {
        // With a null middle view the comparison is still true, so isCompleted is reset anyway.
        if (fullPlayView.mMiddleView?.mPlayState != DesMiddleView.PlayState.NotPlaying) {
            fullPlayView.isCompleted = false
            fullPlayView.mMiddleView?.setPlayState(DesMiddleView.PlayState.Playing)
        }
    }

    /**
     * 拖动完成
     */
    private fun onSeekComplete(fullPlayView: DesPlayView) {
        // Clearing the flag lets the next progress message update the bar again.
        fullPlayView.mSeeking = false
        LogUtil.d("setOnSeekCompleteListener")
    }

    /**
     * 重新开始循环计时
     */
    private fun resetHideTimer() {
        // Removing first keeps a single pending message; message 0 comes back every 1000 ms
        // through PlayHandler.
        if (mHandler != null) {
            mHandler!!.removeMessages(0)
            mHandler!!.sendEmptyMessageDelayed(0, 1000)
        }
    }

    /**
     * 处理进度条
     */
    private fun handleProgressMessage(msg: Message) {
        //在拖动中不显示
        if (mPlayer != null && !mSeeking) {
            if (mBottomView != null) {
                mBottomView!!.updateProgress(mPlayer!!.currentPosition.toInt(), mPlayer!!.getBufferingPosition().toInt())
            }
        }
        resetHideTimer()
    }

    /**
     * 暂停播放
     */
    fun pause() {
        // The middle view shows not-playing even when there is no player or it is not playing.
        if (mMiddleView != null) {
            mMiddleView!!.setPlayState(DesMiddleView.PlayState.NotPlaying)
        }
        val player = mPlayer ?: return
        // Pause reaches the player only when its state is Started or it reports playing.
        if (player.playerState !== IAliyunVodPlayer.PlayerState.Started && !player.isPlaying) {
            return
        }
        player.pause()
    }

    /**
     * 初始加载播放视频
     */
    fun prepare(auth: AliyunPlayAuth) {
        // The loading indicator is shown up front only on a mobile network; otherwise it waits for
        // onLoadStart.
        if (NetworkUtil.isMobileNetwork(context)) {
            if (mMiddleView != null) {
                mMiddleView!!.setPlayState(DesMiddleView.PlayState.Loading)
            }
        }
        mPlayer?.prepareAsync(auth)
    }

    /**
     * 切换和seek并且播放
     */
    fun seekAndPlay(position: Int) {
        // After release, mPlayer is null and the call returns without touching the UI.
        if (mPlayer == null) return
        mSeeking = true
        mPlayer?.seekTo(position)
        mPlayer?.start()
        mMiddleView?.setPlayState(DesMiddleView.PlayState.Playing)
    }

    /**
     * 按返回键时先退出全屏
     */
    fun onBackPressed(): Boolean {
        // Returns true when back was used to leave full screen, so the caller should not handle it
        // further.
        if (mCurrentScreenMode === ScreenMode.Full) {
            toggleFullScreen()
            return true
        }
        return false
    }

    /**
     * 播放按钮
     */
    fun play() {
        //播放的时候隐藏播放按钮
        mMiddleView?.setPlayState(DesMiddleView.PlayState.Playing)
        if (mPlayer == null) return
        val playerState = mPlayer!!.playerState
        // Start is issued from Paused or Prepared, or again when already playing; other states
        // only change the middle view.
        if (playerState === IAliyunVodPlayer.PlayerState.Paused || playerState === IAliyunVodPlayer.PlayerState.Prepared || mPlayer!!.isPlaying == true) {
            mPlayer?.start()
        }
    }

    /**
     * 按照本地视频文件路径加载
     */
    fun prepareWithUrl(url: String) {
        //使用本地源播放
        val localBuilder = AliyunLocalSource.AliyunLocalSourceBuilder()
        // The url is used as a local source path.
        localBuilder.setSource(url)
        val localSource = localBuilder.build()
        mMiddleView?.setPlayState(DesMiddleView.PlayState.Loading)
        mPlayer?.prepareAsync(localSource)
    }

    fun setParentViewGroup(parentViewGroup: ViewGroup) {
        this.mParentViewGroup = parentViewGroup
    }

    fun setAutoPlay(autoPlay: Boolean) {
        mPlayer?.setAutoPlay(autoPlay)
    }

    fun setCoverUrl(imgUrl: String?) {
        // mCoverView is set during construction, so the !! holds from then on.
        ImageLoader.load(context, imgUrl, mCoverView!!, 0, R.color.color_9e9e9e)
    }

    fun setPlayingCache(enable: Boolean, saveDir: String, maxDuration: Int, maxSizeMB: Long) {
        if (mPlayer != null) {
            mPlayer!!.setPlayingCache(enable, saveDir, maxDuration, maxSizeMB)
        }
    }

    fun setLoop(loop: Boolean) {
        mPlayer?.setCirclePlay(loop)
    }

    fun isPlaying(): Boolean {
        // True when the state is Started or the player reports playing; false when there is no
        // player.
        return !(mPlayer?.playerState != IAliyunVodPlayer.PlayerState.Started && !(mPlayer != null && mPlayer!!.isPlaying))
    }

    /**
     * 外部刷新设置title
     */
    fun setVideoTitle(time: String?, description: String?) {
        mBottomView?.setDescription(time, description)
    }

    fun setOnReplayListener(onReplayListener: ReplayListener?) {
        mOnReplayListener = onReplayListener
    }

    fun replay() {
        mMiddleView?.setPlayState(DesMiddleView.PlayState.Loading)
        mMiddleView?.setReplayVisibility(GONE)
        // A failing replay is printed and swallowed, and the middle view stays in Loading.
        try {
            mPlayer?.replay()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setWaterMark(mWaterMarkShown: Boolean) {
        this.mWaterMarkShown = mWaterMarkShown
        mWaterMarkView?.visibility = if (mWaterMarkShown) VISIBLE else GONE
    }

    fun setWaterMarkSize(width: Int, height: Int) {
        // Width and height are in pixels; nothing changes if the watermark has no layout params.
        val lp: ViewGroup.LayoutParams? = mWaterMarkView?.layoutParams
        if (lp != null) {
            lp.width = width
        }
        if (lp != null) {
            lp.height = height
        }
        mWaterMarkView?.layoutParams = lp
    }

    /**
     * 释放播放器
     */
    fun release() {
        // Stops first, then releases the player before the surfaces it draws to. Nulling the
        // handler ends the progress loop, and with mPlayer null the player-guarded methods do
        // nothing from then on.
        stop()
        mPlayer?.release()
        mSurface?.release()
        mCurrSurface?.release()
        mSurface = null
        mCurrSurface = null
        removeHideTimer()
        mHandler = null
        mTextureView = null
        mBottomView = null
        mPlayer = null
    }

    private fun removeHideTimer() {
        // Cancels the pending progress refresh, which ends the one-second loop.
        mHandler?.removeMessages(0)
    }

    /**
     * 停止播放
     */
    fun stop() {
        mPlayer?.stop()
        mMiddleView?.setPlayState(DesMiddleView.PlayState.NotPlaying)
    }

    enum class ScreenMode {
        Small, Full
    }

    enum class VisibilityMode {
        GONE, VISIBLE
    }

    /**
     * 切换横竖屏显示
     */
    fun toggleFullScreen() {
        // Works only when the view's context is an Activity itself, because the content view is
        // found through it.
        if (context !is Activity) {
            return
        }
        // Entering full screen saves the layout params, moves the view from its parent into
        // android.R.id.content at MATCH_PARENT, cancels the hide so the controls stay, and hides
        // the watermark. Leaving does the reverse with cropping scale, restores the saved params
        // and schedules the hide again. The screen orientation is not changed here.
        mCurrentScreenMode = if (mCurrentScreenMode === ScreenMode.Small) {
            //从小屏到达全屏
            if (mParentViewGroup == null) {
                // Without a parent to return to, the mode stays Small and the bottom view is not
                // notified.
                return
            }
            mOriginalLayoutParams = layoutParams
            mParentViewGroup?.removeView(this)
            setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            (context as Activity).findViewById<ViewGroup>(android.R.id.content)!!
                    .addView(
                            this,
                            LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT
                                  )
                           )
            //设置返回按钮
            mDesTopView?.setSmallScreen(false)
            removeCallbacks(mFadeOut)
            if (mWaterMarkShown) {
                mWaterMarkView?.visibility = GONE
            }
            ScreenMode.Full
        } else {
            //小屏，横屏-->竖屏
            setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            (context as Activity).findViewById<ViewGroup>(android.R.id.content)?.removeView(this)
            if (mOriginalLayoutParams == null) {
                val params = LayoutParams(
                            LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                  )
                mParentViewGroup?.addView(this, params)
            } else {
                mParentViewGroup?.addView(this, mOriginalLayoutParams)
            }
            //切换到全屏
            mBottomView?.mFullStateBtn?.setImageResource(R.drawable.ic_play_full)
            mDesTopView?.setSmallScreen(true)
            postDelayed(mFadeOut, mFadeOutDelay)
            if (mWaterMarkShown) {
                mWaterMarkView?.visibility = VISIBLE
            }
            ScreenMode.Small
        }
        //调用onScreenModeChanged回调
        if (mBottomView != null) {
            // The bottom view is notified only after mCurrentScreenMode holds the new mode.
            mBottomView!!.onScreenModeChanged(mCurrentScreenMode)
        }
    }

    /**
     * 播放回调
     */
    interface ReplayListener {
        fun onReplay()
    }

    /**
     * The WeakReference keeps delayed messages from holding the view alive; once it is collected,
     * messages are ignored.
     */
    private class PlayHandler(aliyunVodPlayerView: DesPlayView) : Handler() {
        private val viewRef: WeakReference<DesPlayView>
        override fun handleMessage(msg: Message) {
            val view = viewRef.get()
            if (view != null) {
                view.handleProgressMessage(msg)
            }
            super.handleMessage(msg)
        }

        init {
            viewRef = WeakReference(aliyunVodPlayerView)
        }
    }

    fun setVideoScalingMode(scallingMode: IAliyunVodPlayer.VideoScalingMode) {
        // Ignored when the player was never created or has been released.
        if (mPlayer != null) {
            mPlayer!!.setVideoScalingMode(scallingMode)
        }
    }

    companion object {
        const val TAG = "FullPlayView"
    }
}
