/*
 * Converts dp to pixels, rounding to the nearest pixel, and reads screen sizes from the system
 * display metrics. The Context overloads use that context's density; the context-free dp2px and
 * the screen sizes use Resources.getSystem().
 */
package unnamed

import android.content.Context
import android.content.res.Resources

/** Screen sizes and dp conversion; DensityUtil and the top-level getScreenHeight are the same helper. */
object DensityUtils {
    /**
     * Adds 0.5 before truncating: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
     */
    private fun px(dp: Float, density: Float): Int = (dp * density + 0.5f).toInt()

    @JvmStatic fun dp2px(context: Context, dp: Float): Int = px(dp, context.resources.displayMetrics.density)
    /**
     * Rounds to a whole pixel first, then returns it as a Float.
     */
    @JvmStatic fun dp2px(dp: Int, context: Context): Float = dp2px(context, dp.toFloat()).toFloat()
    @JvmStatic fun dpToPx(dp: Float, context: Context): Int = dp2px(context, dp)
    @JvmStatic fun intDpToPx(dp: Int, context: Context): Int = dp2px(context, dp.toFloat())
    @JvmStatic fun dp2px(dp: Float): Int = px(dp, Resources.getSystem().displayMetrics.density)
    @JvmStatic fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
    @JvmStatic fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}

typealias DensityUtil = DensityUtils

fun getScreenHeight(): Int = DensityUtils.getScreenHeight()
