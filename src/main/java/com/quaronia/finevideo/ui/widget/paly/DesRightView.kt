/*
 * Inflates layout_play_right into itself and forwards share-button clicks to the listener set at
 * click time; with none set, clicks do nothing.
 */
package com.quaronia.finevideo.ui.widget.paly

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.quaronia.finevideo.R

/** Right-hand column of DesPlayView: a share button. */
class DesRightView(context: Context) : FrameLayout(context) {
    private var clickListener: OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_play_right, this)
        // The !! throws at construction if the layout has no btn_share.
        findViewById<android.view.View>(R.id.btn_share)!!.setOnClickListener { v -> clickListener?.onClick(v) }
    }

    fun setClickListener(listener: OnClickListener?) {
        clickListener = listener
    }
}
