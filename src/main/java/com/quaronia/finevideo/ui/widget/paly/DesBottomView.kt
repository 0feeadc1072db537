/*
 * Bottom control bar for a video player, inflated once in one of two styles: a simple bar, or a
 * detailed one that adds a mini play button, a time label and a description with an image. In the
 * simple style those extra views stay null. The player pushes position through updateProgress and
 * text through setDescription, and onScreenModeChanged swaps which controls show. Seek-bar drags
 * set a seeking flag that pauses progress drawing and are reported to onSeekListener. Both buttons
 * report to fullClickListener.
 */
package com.quaronia.finevideo.ui.widget.paly

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import com.aliyun.vodplayer.media.AliyunMediaInfo
import com.aliyun.vodplayerview.utils.TimeFormater
import com.quaronia.finevideo.R

/**
 * tips：底部样式布局
 */
class DesBottomView(
    context: Context, attrs: AttributeSet?, viewStyle: Int
    , currLayoutStyle: Int = STYLE_SIMPLE
) : FrameLayout(context, attrs, viewStyle) {

    constructor(context: Context, currLayoutStyle: Int = STYLE_SIMPLE) : this(context, null, currLayoutStyle)

    constructor(context: Context, attrs: AttributeSet?, currLayoutStyle: Int = STYLE_SIMPLE) :
            this(context, attrs, 0, currLayoutStyle)

    companion object {
        const val STYLE_SIMPLE = 1
        const val STYLE_DETAILED = 2
    }

    /**
     * initViews sets this from the constructor argument. onScreenModeChanged and playAnimation
     * read it later, so changing it afterwards switches their behaviour without re-inflating the
     * layout.
     */
    var currLayoutStyle: Int = STYLE_SIMPLE

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Only successful lookups are cached, so a missing id is searched again on every call. Call
     * clearViewCache if child views are replaced, or stale views come back.
     */
    fun findViewCached(id: Int): View? {
        var target = viewCache[id]
        if (target == null) {
            target = findViewById<View>(id)
            target?.let { viewCache[id] = it }
        }
        return target
    }

    fun clearViewCache() = viewCache.clear()

    private fun initViews(layoutStyle: Int) {
        currLayoutStyle = layoutStyle
        val inflater = context.applicationContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as root attaches the layout to the bar and returns the bar itself,
        // so the lookups below search its children. Any style other than STYLE_SIMPLE gets the
        // detailed layout.
        val view = if (layoutStyle == STYLE_SIMPLE) {
            inflater.inflate(R.layout.layout_play_bottom_control_2, this)
        } else {
            inflater.inflate(R.layout.layout_play_bottom_control_3, this)
        }
        // Only an exact STYLE_DETAILED binds the extra views; otherwise miniPlayButton, mTime,
        // mDes and mDesImg remain null.
        if (layoutStyle == STYLE_DETAILED) {
            miniPlayButton = view.findViewById(R.id.btn_play_2)
            mTime = view.findViewById(R.id.tv_time)
            mDes = view.findViewById(R.id.tv_video_desc)
            mDesImg = view.findViewById(R.id.iv_img)
        }
        mSeekBar = view.findViewById(R.id.seekBar)
        mFullStateBtn = view.findViewById(R.id.btn_play)
        controlsLayout = view.findViewById(R.id.ll_layout)
        mDurationText = view.findViewById(R.id.total_time)
        mCurrDurationText = view.findViewById(R.id.curr_time)
        mSeekBar?.setOnSeekBarChangeListener(seekBarChangeListener)
        mFullStateBtn?.setOnClickListener { v -> notifyFullClick(v) }
        miniPlayButton?.setOnClickListener { v -> notifyMiniClick(v) }
        loadAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_loading)
        loadAnimation?.interpolator = LinearInterpolator()
    }

    private fun updateTimeVisibility() {
        // A null, empty or literal "0" time hides the time label, and INVISIBLE keeps its space in
        // the layout.
        if (TextUtils.isEmpty(desTime) || "0" == desTime) {
            mTime?.visibility = INVISIBLE
        } else {
            mTime?.visibility = VISIBLE
        }
        // The description text and its image are always shown or hidden together.
        if (TextUtils.isEmpty(des)) {
            mDes?.visibility = INVISIBLE
            mDesImg?.visibility = INVISIBLE
        } else {
            mDes?.visibility = VISIBLE
            mDesImg?.visibility = VISIBLE
        }
    }

    private var mediaInfo: AliyunMediaInfo? = null

    fun setMediaInfo(mediaInfo: AliyunMediaInfo) {
        this.mediaInfo = mediaInfo
    }

    private var miniPlayButton: ImageView? = null
    var mFullStateBtn: ImageView? = null
    var mSeekBar: SeekBar? = null
    var mBottomProgress: ProgressBar? = null
    var mDurationText: TextView? = null
    var mCurrDurationText: TextView? = null
    var mTime: TextView? = null
    var mDes: TextView? = null
    private var controlsLayout: View? = null
    var mDesImg: View? = null
    private var loadAnimation: Animation? = null
    private var progress = 0
    private var bufferProgress = 0
    private var seeking = false

    fun updateProgress(progress: Int, bufferProgress: Int) {
        this.progress = progress
        // A zero buffer value is ignored, so the last known buffer position is kept.
        if (bufferProgress != 0) {
            this.bufferProgress = bufferProgress
        }
        when {
            mediaInfo != null -> {
                mDurationText?.text = TimeFormater.formatMs(mediaInfo!!.duration.toLong())
                mSeekBar?.max = mediaInfo!!.duration
                mBottomProgress?.max = mediaInfo!!.duration
            }
            else -> {
                mDurationText?.text = TimeFormater.formatMs(0)
                mSeekBar?.max = 0
                mBottomProgress?.max = 0
            }
        }
        when {
            // While the user drags, nothing is written to the bars, so the thumb is not pulled
            // back. The stored values are still updated and applied on the next call after the
            // drag ends.
            !seeking -> {
                when {
                    mediaInfo != null -> {
                        // Example: duration 60000 and buffer 59200 differ by 800, so buffer
                        // becomes 60000 and the secondary bar reads full. Because of abs, a buffer
                        // up to 1000 past the end is also clamped.
                        if (Math.abs(this.bufferProgress - mediaInfo!!.duration)
                            <= 1000 // 当缓冲的进度和总进度小于1s，直接设置缓冲到100%
                        ) {
                            this.bufferProgress = mediaInfo!!.duration
                        }
                        mSeekBar?.secondaryProgress = this.bufferProgress
                        mSeekBar?.progress = this.progress
                        mBottomProgress?.progress = this.progress
                        mCurrDurationText?.text = TimeFormater.formatMs(this.progress.toLong())
                    }
                }
            }
        }
    }

    var desTime: String? = null
    var des: String? = null

    /**
     * Visibility is decided before the text is set. The time label gets an "s" suffix, so "15"
     * shows as "15s".
     */
    fun setDescription(time: String?, des: String?) {
        this.desTime = time
        this.des = des
        updateTimeVisibility()
        mTime?.text = "${desTime}s"
        mDes?.text = des
    }


    interface OnSeekListener {
        fun onSeekStopped(progress: Int)
        fun onSeekStarted()
    }

    /**
     * In the detailed style, Small mode hides the full controls, shows the mini play button and
     * restores description visibility from the stored text. Any other mode does the reverse and
     * removes the description views with GONE. The full-screen button icon changes in both styles.
     */
    fun onScreenModeChanged(mode: DesPlayView.ScreenMode) {
        when (mode) {
            DesPlayView.ScreenMode.Small -> {
                if (currLayoutStyle == STYLE_DETAILED) {
                    controlsLayout?.visibility = View.GONE
                    miniPlayButton?.visibility = VISIBLE
                    updateTimeVisibility()
                }
                mFullStateBtn?.setImageResource(R.drawable.ic_play_full)
            }
            else -> {
                if (currLayoutStyle == STYLE_DETAILED) {
                    controlsLayout?.visibility = VISIBLE
                    miniPlayButton?.visibility = View.GONE
                    mDes?.visibility = GONE
                    mTime?.visibility = GONE
                    mDesImg?.visibility = GONE
                }
                mFullStateBtn?.setImageResource(R.drawable.ic_play_samll)
            }
        }
    }

    /**
     * The simple style animates the whole bar. The detailed style animates only the mini play
     * button, hiding it while playing, and does nothing if that button is absent.
     */
    fun playAnimation(anim: Animation, isPlaying: Boolean) {
        if (currLayoutStyle == STYLE_SIMPLE) {
            startAnimation(anim)
        } else {
            miniPlayButton?.let {
                it.visibility = if (isPlaying) View.GONE else View.VISIBLE
                it.startAnimation(anim)
            }
        }
    }

    /**
     * seeking is set before onSeekStarted and cleared only after onSeekStopped, so progress pushed
     * during either callback is not drawn over the user's choice. The reported position is in the
     * media-duration unit used as the bar maximum.
     */
    private inner class SeekBarListener : SeekBar.OnSeekBarChangeListener {
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            seeking = true
            if (onSeekListener != null) {
                onSeekListener!!.onSeekStarted()
            }
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            if (onSeekListener != null) {
                onSeekListener!!.onSeekStopped(seekBar.progress)
            }
            seeking = false
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
    }

    var onSeekListener: OnSeekListener? = null
    val seekBarChangeListener: SeekBar.OnSeekBarChangeListener =
        SeekBarListener()

    var fullClickListener: OnClickListener? = null

    /**
     * This block must stay after every property declaration. The view fields above are initialised
     * to null before initViews assigns them, and seekBarChangeListener must exist before it is
     * attached. currLayoutStyle here is the constructor parameter, not the property.
     */
    init {
        initViews(currLayoutStyle)
    }

    private fun notifyFullClick(view: View) {
        if (fullClickListener != null) {
            fullClickListener!!.onClick(view)
        }
    }

    /**
     * Mini play clicks go to the same fullClickListener as the full-screen button; the clicked
     * view is passed so the receiver can tell them apart.
     */
    private fun notifyMiniClick(view: View) {
        if (fullClickListener != null) {
            fullClickListener!!.onClick(view)
        }
    }

}
