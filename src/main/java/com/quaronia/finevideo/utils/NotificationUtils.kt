/*
 * Asks NotificationManagerCompat about the config's context on every call, so a change in the
 * system settings shows up at once.
 */
package com.quaronia.finevideo.utils

import androidx.core.app.NotificationManagerCompat
import com.quaronia.finevideo.AppContext

/** Whether the user lets the app show notifications. */
object NotificationUtils {
    @JvmStatic
    fun getNotificationStatus(config: AppContext.AppConfig): Boolean =
        NotificationManagerCompat.from(config.context).areNotificationsEnabled()
}
