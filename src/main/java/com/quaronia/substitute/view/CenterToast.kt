/*
 * Shows a centred popup that closes itself after a delay. The content layout is set when the popup
 * is built, and the binding is attached in onViewCreated. showToast opens the popup, sets the text
 * and schedules dismissal through a single reusable Runnable posted on the text view. Taps outside
 * do not close it, so only the timer or an explicit dismiss() does.
 */
package com.quaronia.substitute.view

import android.content.Context
import android.graphics.Color
import android.view.View
import com.quaronia.substitute.R
import com.quaronia.substitute.databinding.SubstituteDialogCenterToastBinding
import razerdp.basepopup.BasePopupWindow

class CenterToast(context: Context) : BasePopupWindow(context) {

    private lateinit var mBinding: SubstituteDialogCenterToastBinding

    init {
        setContentView(createPopupById(R.layout.substitute_dialog_center_toast))
        setBackgroundColor(Color.TRANSPARENT)
        // Outside taps are ignored, so the posted dismissTask is the popup's own way of closing.
        setOutSideDismiss(false)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // mBinding is lateinit, so showToast must not run before this callback has bound the
        // content view.
        mBinding = SubstituteDialogCenterToastBinding.bind(contentView)
    }


    /**
     * One shared instance, so removeCallbacks in showToast can find and cancel a dismissal queued
     * by an earlier call.
     */
    private val dismissTask = Runnable { dismiss() }

    /**
     * Each call restarts the delay: a callback queued by an earlier call is removed first.
     */
    fun showToast(toastText: String, delayMillis: Long = 3000L) {
        super.showPopupWindow()
        mBinding.tvCenterToast.text = toastText
        // dismiss the popup after the given delay
        mBinding.tvCenterToast.removeCallbacks(dismissTask)
        // Example: a call at t=0 and another at t=1000 with the default 3000 leave only one
        // pending dismissal, at t=4000.
        mBinding.tvCenterToast.postDelayed(dismissTask, delayMillis)
    }
}
