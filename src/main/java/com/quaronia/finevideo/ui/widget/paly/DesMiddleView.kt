/*
 * Centre overlay of the player that holds a play/loading icon and a replay button. setPlayState
 * stores the state and redraws the icon. Clicks on either view are forwarded to the listener
 * fields, which are read only at click time and may be null.
 */
package com.quaronia.finevideo.ui.widget.paly

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.quaronia.finevideo.R

/**
 * tips：中间播放布局
 */
class DesMiddleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    viewStyle: Int = 0
) : FrameLayout(context, attrs, viewStyle) {

    private val viewCache = mutableMapOf<Int, View>()
    private var replayView: View? = null
    var replayClickListener: OnClickListener? = null
    private var loadingIcon: ImageView? = null
    private var loadingAnimation: Animation? = null

    init {
        initViews()
    }

    private fun initViews() {
        val inflater = context.applicationContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.layout_play_middle, this)
        loadingIcon = view.findViewById(R.id.ds_play_loading)
        replayView = view.findViewById(R.id.ds_replay_loading)
        replayView?.setOnClickListener { v ->
            if (replayClickListener != null) {
                replayClickListener!!.onClick(v)
            }
        }
        // The linear interpolator makes the loading animation spin at constant speed. It is
        // started only in the Loading state.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_loading)?.apply {
            interpolator = LinearInterpolator()
        }
        loadingIcon?.setOnClickListener {
            mOnPlayStateClickListener?.onPlayClick()
        }
    }


    /**
     * Assigning this directly does not redraw; setPlayState does. Before the first setPlayState
     * call, the icon shown comes from the layout.
     */
    var mPlayState = PlayState.NotPlaying

    /**
     * Every state first makes the icon visible, so a later state change shows it again. Playing
     * then hides it but still sets the pause image.
     */
    private fun updateIcon() {
        loadingIcon?.visibility = VISIBLE
        when (mPlayState) {
            PlayState.Loading -> {
                loadingIcon?.setImageResource(R.drawable.ic_video_btn_loading)
                loadingIcon?.startAnimation(loadingAnimation)
            }
            PlayState.NotPlaying -> {
                loadingIcon?.clearAnimation()
                loadingIcon?.setImageResource(R.drawable.ic_video_btn_play)
            }
            PlayState.Playing -> {
                loadingIcon?.clearAnimation()
                loadingIcon?.visibility = GONE
                loadingIcon?.setImageResource(R.drawable.ic_video_btn_pause)
            }
        }
    }

    /**
     * Showing the replay button hides the loading icon. Hiding the replay button does not bring
     * the icon back; that waits for the next setPlayState.
     */
    fun setReplayVisibility(visibility: Int) {
        replayView?.visibility = visibility
        if (visibility == VISIBLE){
            loadingIcon?.visibility = GONE
        }
    }

    /**
     * Only found views are cached, so missing ids are searched again on each call.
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


    enum class PlayState {
        Loading, Playing, NotPlaying
    }

    fun setPlayState(playState: PlayState) {
        this.mPlayState = playState
        updateIcon()
    }

    var mOnPlayStateClickListener: OnPlayStateClickListener? = null

    /**
     * 播放状态切换点击事件
     */
    interface OnPlayStateClickListener {
        fun onPlayClick()
    }


}
