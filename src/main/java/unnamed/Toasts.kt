/*
 * Kotlin extensions that show a short toast for a string or a string resource. The toast extension
 * uses the app-wide AppContext instead of a caller's Context.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import com.quaronia.finevideo.AppContext

/** Short toasts; toast, toastRes and toastWith are showToast under their callers' names. */
fun String.showToast(context: Context) = Toast.makeText(context, this, Toast.LENGTH_SHORT).show()
fun String.toastWith(context: Context) = showToast(context)
fun String.toast() = showToast(AppContext.getInstance())
/**
 * The resource id is resolved with the same context that shows the toast.
 */
fun Int.toastRes(context: Context) = context.getString(this).showToast(context)
