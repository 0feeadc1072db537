package unnamed

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.quaronia.finevideo.R
import com.telmeno.core.adcore.logout.LogoutHintActivity

/** Account cancellation: asks to confirm, then forgets the signed-in user and shows the logged-out page. */
object AccountHelper {
    @JvmStatic
    fun startAccountCancellation(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.account_cancellation_title)
            .setMessage(R.string.account_cancellation_message)
            .setNegativeButton(R.string.account_cancellation_keep, null)
            .setPositiveButton(R.string.account_cancellation_confirm) { _, _ -> cancelAccount(activity) }
            .show()
    }

    private fun cancelAccount(activity: Activity) {
        PrefsStore.put(AppConstants.userTokenKey, null)
        PrefsStore.put(AppConstants.currentUserIdKey, null)
        LogoutHintActivity.start(activity)
    }
}
