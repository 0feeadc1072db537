/*
 * Inflates layout_play_top into itself, forwards back-button clicks to the current listener, and
 * shows or hides that button through setSmallScreen.
 */
package com.quaronia.finevideo.ui.widget.paly

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.quaronia.finevideo.R

/** Top bar of DesPlayView: a back button shown only in full screen. */
class DesTopView(context: Context, val layoutStyle: Int) : FrameLayout(context) {
    private var clickListener: OnClickListener? = null
    private val backButton: View

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_play_top, this)
        // The !! throws if the layout has no btn_back.
        backButton = findViewById<View>(R.id.btn_back)!!
        backButton.setOnClickListener { v -> clickListener?.onClick(v) }
        // backButton has to be assigned before this call. Starting in small-screen mode keeps the
        // button hidden until setSmallScreen(false).
        setSmallScreen(true)
    }

    fun setClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    fun setSmallScreen(small: Boolean) {
        backButton.visibility = if (small) GONE else VISIBLE
    }
}
