/*
 * Hosts the three home pages as children in one container and switches between them with show and
 * hide, so each page keeps its view and state. The pages are added once under the tags tab0 to
 * tab2, in the same order as names. page and showTab look the pages up by those tags, and the
 * bar's buttons follow that order too.
 */
package com.quaronia.finevideo.module.main.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.image_matting.vm.ImageMattingFragment
import com.quaronia.finevideo.module.main.specialeffects.vm.PhotoShowFragment
import com.quaronia.finevideo.module.main.specialeffects.vm.TabViews
import com.quaronia.finevideo.module.main.specialeffects.vm.VideoShowFragment
import com.quaronia.finevideo.module.main.specialeffects.vm.markSelected
import com.quaronia.finevideo.module.main.specialeffects.vm.showItems

/** The main screen's home tabs: a bar of one button per tab over the chosen tab's page; the other pages stay, hidden. */
class HomeTabsFragment : Fragment() {
    /**
     * Index i here maps to the page tagged tab$i, so adding a tab needs a name here and a fragment
     * under the next tag.
     */
    private val names = listOf(R.string.tabs_image_matting, R.string.tabs_photo_show, R.string.tabs_video_show)
    private lateinit var bar: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val column = TabViews.column(requireContext())
        bar = LinearLayout(requireContext())
        column.addView(bar)
        column.addView(FrameLayout(requireContext()).apply { id = R.id.tabs_page },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return column
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uses commitNow so the pages exist when showTab(0) looks them up below. After recreation,
        // the manager restores them under the same tags.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.tabs_page, ImageMattingFragment(), "tab0")
                .add(R.id.tabs_page, PhotoShowFragment(), "tab1")
                .add(R.id.tabs_page, VideoShowFragment(), "tab2")
                .commitNow()
        }
        bar.showItems(names.map { getString(it) }, { it }) { i, _ -> showTab(i) }
        // Tab 0 is shown every time the view is created, including after recreation.
        showTab(0)
    }

    /**
     * Throws if no page has that tag, for example for an index outside names.
     */
    fun page(index: Int): Fragment = childFragmentManager.findFragmentByTag("tab$index")!!

    fun showTab(index: Int) {
        val transaction = childFragmentManager.beginTransaction()
        for (i in names.indices) if (i == index) transaction.show(page(i)) else transaction.hide(page(i))
        transaction.commitNow()
        bar.markSelected(index)
    }
}
