/*
 * Configures a Toolbar the page has already installed. Only an AppCompatActivity with a support
 * action bar gets the title setting; any other Activity gets just the back icon.
 */
package unnamed

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * Gives a page's Toolbar a back arrow; showTitle keeps or hides the action bar's own title (pages
 * with a title view of their own pass false). It does not set the action bar again, which would
 * replace the navigation listener the page set.
 */
object ToolbarHelper {
    @JvmStatic
    fun setupToolbar(activity: Activity, toolbar: Toolbar, showTitle: Boolean) {
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayShowTitleEnabled(showTitle)
        // Uses AppCompat's own back-arrow drawable, so the icon matches the library's action bar.
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
    }
}
