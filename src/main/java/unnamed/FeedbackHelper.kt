/*
 * Starts CommonH5Activity on the address that CommonH5Activity.pageUrl builds for the feedback
 * page.
 */
package unnamed

import android.content.Context
import com.quaronia.finevideo.ui.activity.CommonH5Activity

/** Opens the feedback web page (address: setting finevideo.h5.feedback, or the H5 base + feedback.html). */
object FeedbackHelper {
    @JvmStatic
    fun openFeedback(context: Context) = CommonH5Activity.start(context, CommonH5Activity.pageUrl("feedback"))
}
