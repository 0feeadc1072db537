/*
 * Tells whether the device's active connection is a connected cellular one, through the deprecated
 * NetworkInfo API; a missing service or no active network gives false.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    /** True when the active connection is a mobile (cellular) one. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isMobileNetwork(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = connectivityManager.activeNetworkInfo ?: return false
        return info.isConnected && info.type == ConnectivityManager.TYPE_MOBILE
    }
}
