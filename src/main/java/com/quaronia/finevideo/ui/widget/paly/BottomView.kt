/*
 * A FrameLayout holding one centred ImageView whose drawable and animation follow setPlayState.
 * The whole overlay is the click target and forwards taps to whichever listener was set last.
 */
package com.quaronia.finevideo.ui.widget.paly

import android.content.Context
import android.view.Gravity
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.quaronia.finevideo.R

/** Play-state overlay of HomeListPlayView: a centred icon; a tap anywhere on it is reported. */
class BottomView(context: Context) : FrameLayout(context) {
    private val icon = ImageView(context)
    /**
     * The linear interpolator makes the loading animation run at an even rate instead of easing in
     * and out.
     */
    private val loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_loading).apply {
        interpolator = LinearInterpolator()
    }
    private var listener: OnPlayStateClickListener? = null
    var playState = PlayState.NotPlaying
        /**
         * Changed only through setPlayState, which also updates the icon.
         */
        private set

    init {
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnClickListener { listener?.onPlayStateClick() }
        // The overlay starts out showing the play icon.
        setPlayState(PlayState.NotPlaying)
    }

    fun setOnPlayStateClickListener(listener: OnPlayStateClickListener?) {
        this.listener = listener
    }

    fun setPlayState(state: PlayState) {
        playState = state
        // Stops any running loading animation before the switch, so leaving Loading never leaves
        // the icon spinning.
        icon.clearAnimation()
        icon.visibility = if (state == PlayState.Playing) GONE else VISIBLE
        when (state) {
            PlayState.Loading -> {
                icon.setImageResource(R.drawable.ic_video_btn_loading)
                icon.startAnimation(loadingAnimation)
            }
            PlayState.NotPlaying -> icon.setImageResource(R.drawable.ic_video_btn_play)
            PlayState.Playing -> {}
        }
    }

    enum class PlayState { Loading, Playing, NotPlaying }

    interface OnPlayStateClickListener {
        fun onPlayStateClick()
    }
}
