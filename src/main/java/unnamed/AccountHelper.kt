/*
 * Confirms with an AlertDialog, then posts an empty BaseRequestData to the cancel endpoint through
 * RetrofitHelper. Success clears UserInfoManager and opens LogoutHintActivity; failure shows the
 * error as a toast.
 */
package unnamed

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.telmeno.core.adcore.logout.LogoutHintActivity

/**
 * Account cancellation: asks to confirm, has the server cancel the signed-in user's account, then
 * forgets the user and shows the logged-out page; a refused request shows its message.
 */
object AccountHelper {
    const val CANCEL_PATH = "nice-finevideo-service/api/user/cancel"

    @JvmStatic
    fun startAccountCancellation(activity: Activity) {
        // A null negative listener only dismisses, keeping the account; only the positive button
        // sends the request.
        AlertDialog.Builder(activity)
            .setTitle(R.string.account_cancellation_title)
            .setMessage(R.string.account_cancellation_message)
            .setNegativeButton(R.string.account_cancellation_keep, null)
            .setPositiveButton(R.string.account_cancellation_confirm) { _, _ -> cancelAccount(activity) }
            .show()
    }

    /**
     * On error the exception's message is toasted, or an empty string when it has none.
     */
    private fun cancelAccount(activity: Activity) {
        RetrofitHelper.post(CANCEL_PATH, BaseRequestData(), object : HttpCallback<HttpResult<Any>>() {
            override fun onSuccess(data: HttpResult<Any>) {
                // The user is cleared before the logout page starts, so that page already sees
                // nobody signed in.
                UserInfoManager.clear()
                LogoutHintActivity.start(activity)
            }
        }) { e -> e.message.orEmpty().showToast(activity) }
    }
}
