/*
 * Reads Settings.Secure.ANDROID_ID through the app's content resolver; a null AppContext instance
 * gives null rather than an exception.
 */
package unnamed

import android.annotation.SuppressLint
import android.provider.Settings
import com.quaronia.finevideo.AppContext

/** Facts about the device. */
object DeviceInfo {
    /** The device's Android ID, or null when it cannot be read. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getPhoneId(): String? = AppContext.getInstance()?.let {
        Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
    }
}
