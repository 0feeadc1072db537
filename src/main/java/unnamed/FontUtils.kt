/*
 * Caches one Typeface per asset path in a HashMap: the first use of a path loads the file, and
 * later calls reuse that Typeface.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

/** Fonts from the app's assets, each loaded once. */
object FontUtils {
    private val cache = HashMap<String, Typeface>()

    /** Sets the asset font [path] on [view]; [bold] adds a synthetic bold. */
    @JvmStatic
    fun applyFont(context: Context, view: TextView, bold: Boolean, path: String) {
        // Loads through the application context, so a cached typeface holds no reference to an
        // Activity.
        val typeface = cache.getOrPut(path) { Typeface.createFromAsset(context.applicationContext.assets, path) }
        view.setTypeface(typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }
}
