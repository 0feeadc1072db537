/*
 * Installs a touch listener on the view that feeds every event to a GestureDetector and calls
 * onGestureEnd on release or cancel. The detector's listener sorts each gesture into scrollMode on
 * its first scroll and sends every later scroll of that gesture to the matching callback, so a
 * gesture never changes kind midway.
 */
package com.quaronia.finevideo.ui.widget.paly

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Hooks the touches of [view] and reports taps, double taps, and scrolls: vertical ones on the left or
 * right half, or horizontal ones, as decided by the first move of a gesture.
 */
@SuppressLint("ClickableViewAccessibility")
class GestureController(context: Context, private val view: View) {
    private var callback: GestureCallback? = null
    private var scrollMode = 0 // 0 none yet, 1 left vertical, 2 right vertical, 3 horizontal

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // Each touch-down starts a new gesture with no mode chosen.
            scrollMode = 0
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            callback?.onSingleTap()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            callback?.onDoubleTap()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Without the down event there is no start point, so the scroll is not reported.
            val start = e1 ?: return false
            if (scrollMode == 0) {
                // distanceX and distanceY are the move since the previous scroll, old position
                // minus new. Example: width 1080, first move distanceX 2 and distanceY -8, down at
                // x 300. Since 2 is less than 8 and 300 is less than 540, the mode is 1, left
                // vertical, for the whole gesture.
                scrollMode = when {
                    abs(distanceX) > abs(distanceY) -> 3
                    start.x < view.width / 2f -> 1
                    else -> 2
                }
            }
            when (scrollMode) {
                1 -> callback?.onLeftVerticalScroll(start.y, distanceY)
                2 -> callback?.onRightVerticalScroll(start.y, distanceY)
                else -> callback?.onHorizontalScroll(start.x, distanceX)
            }
            return true
        }
    })

    init {
        view.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                callback?.onGestureEnd()
            }
            // Returning true consumes every event, so the view's own onTouchEvent and click
            // handling never run. The detector sees each event before onGestureEnd is called.
            true
        }
    }

    fun setGestureCallback(callback: GestureCallback?) {
        this.callback = callback
    }

    interface GestureCallback {
        fun onLeftVerticalScroll(startFirst: Float, distanceY: Float)
        fun onRightVerticalScroll(startFirst: Float, distanceY: Float)
        fun onHorizontalScroll(startFirst: Float, distanceX: Float)
        fun onDoubleTap()
        fun onGestureEnd()
        fun onSingleTap()
    }
}
