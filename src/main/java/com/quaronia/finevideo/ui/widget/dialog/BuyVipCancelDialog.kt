/*
 * Builds and shows an AlertDialog on demand and keeps it in dialog, so a second call while it is
 * visible does nothing. Each button reports its label, with POPUP_NAME and trackSource, to
 * PopupTrackUtil.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import unnamed.PopupTrackUtil

/**
 * Shown when a payment did not go through: offers to pay again (onContinuePay) or to give up.
 * trackSource goes with the tracked clicks.
 */
class BuyVipCancelDialog(
    private val activity: Activity,
    private val onContinuePay: () -> Unit,
    private val trackSource: String
) {
    private var dialog: AlertDialog? = null

    fun showWithPrice(price: Double) {
        // No dialog is shown over a finishing activity or on top of one that is already showing.
        if (activity.isFinishing || dialog?.isShowing == true) return
        // The price prints with two decimals in the default locale, so 19.9 shows as 19.90.
        dialog = AlertDialog.Builder(activity)
            .setTitle("确定放弃开通会员吗？")
            .setMessage("只需¥${"%.2f".format(price)}，即可畅享全部会员功能")
            .setPositiveButton("继续支付") { _, _ ->
                PopupTrackUtil.trackPopupClick(POPUP_NAME, "继续支付", trackSource)
                // This runs after the click is tracked; the dialog dismisses itself on either
                // button.
                onContinuePay()
            }
            .setNegativeButton("残忍放弃") { _, _ ->
                PopupTrackUtil.trackPopupClick(POPUP_NAME, "残忍放弃", trackSource)
            }
            .show()
    }

    private companion object {
        const val POPUP_NAME = "VIP挽留弹窗"
    }
}
