/*
 * Reads the channel settings from JVM system properties on every call, so a changed property
 * counts at once. The review and special checks compare the current channel against a
 * comma-separated list of names.
 */
package unnamed

import android.content.Context

/**
 * The app's distribution channel, from settings (system properties): finevideo.channel (default
 * "official"); review channels (finevideo.reviewChannels, comma-separated, default "review") open the
 * substitute shell; special channels (finevideo.specialChannels, default "special") get no guest-login
 * signal; finevideo.activityChannel names a campaign channel (none by default).
 */
object ChannelUtil {
    const val CHANNEL_PROPERTY = "finevideo.channel"
    const val REVIEW_CHANNELS_PROPERTY = "finevideo.reviewChannels"
    const val SPECIAL_CHANNELS_PROPERTY = "finevideo.specialChannels"
    const val ACTIVITY_CHANNEL_PROPERTY = "finevideo.activityChannel"

    @JvmStatic
    fun getChannel(): String = System.getProperty(CHANNEL_PROPERTY, "official")!!

    @JvmStatic
    fun getChannel(context: Context?): String = getChannel()

    @JvmStatic
    fun getActivityChannel(): String? = System.getProperty(ACTIVITY_CHANNEL_PROPERTY)

    @JvmStatic
    fun isReviewChannel(): Boolean = getChannel() in list(REVIEW_CHANNELS_PROPERTY, "review")

    @JvmStatic
    fun isSpecialChannel(): Boolean = getChannel() in list(SPECIAL_CHANNELS_PROPERTY, "special")

    /**
     * Entries are trimmed and blanks dropped; for example " review, beta ,," gives [review, beta],
     * so channel "beta" matches, and matching is exact and case-sensitive.
     */
    private fun list(property: String, def: String) =
        System.getProperty(property, def)!!.split(',').map { it.trim() }.filter { it.isNotEmpty() }
}
