/*
 * Shows PhotoShowVM's tabs as a row of buttons and opens the AI effect page for a tapped tab. The
 * view is built in code. onViewCreated creates the VM, observes its tab list and scroll index,
 * follows the main screen's tab selections and starts a fetch. The refresh button forces a new
 * fetch with fetchTabs(true).
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectActivity
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import unnamed.AppLogger

/** The photo-show (写真) tab: creates PhotoShowVM, shows its tabs; a tap selects a tab and opens its effect. */
class PhotoShowFragment : Fragment() {
    /**
     * Set in onViewCreated. The refresh button reads it only when tapped, which is after that.
     */
    lateinit var vm: PhotoShowVM
    private lateinit var tabs: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val column = TabViews.column(requireContext())
        column.addView(Button(requireContext()).apply {
            setText(R.string.tabs_refresh)
            setOnClickListener { vm.fetchTabs(true) }
        })
        tabs = TabViews.row(column, R.string.tabs_classify)
        return column
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm = ViewModelProvider(this)[PhotoShowVM::class.java]
        vm.getTabItemsLiveData().observe(viewLifecycleOwner) { items ->
            tabs.showItems(items, { it.name }) { i, item -> select(i); openEffect(item) }
            // showItems clears every mark, so the VM's selected index is marked again after each
            // redraw.
            tabs.markSelected(vm.getSelectedIndex())
        }
        // Negative values mean no tab to scroll to.
        vm.getScrollIndexLiveData().observe(viewLifecycleOwner) { if (it >= 0) select(it) }
        onMainTabSelected { vm.selectTab(it) }
        vm.fetchTabs()
    }

    private fun select(index: Int) {
        vm.setSelectedIndex(index)
        tabs.markSelected(index)
    }

    /** Opens the AI effect page with the tapped tab as its category (照相馆; its id is the req_key). */
    fun openEffect(item: PhotoStudioTabItem) {
        AppLogger.i("PhotoShowFragment", "openEffect ${item.id} ${item.name}")
        // The list holds one classify item: the tab id as a string, the tab name, 0 and the
        // photo-studio action.
        startActivity(AIEffectActivity.intent(requireContext(), arrayListOf(AIEffectClassifyInfoItem(item.id.toString(), item.name, 0, ACTION_PHOTO_STUDIO))))
    }

    companion object {
        /** The 照相馆 action (AIEffectCommonViewModel.getActionName). */
        const val ACTION_PHOTO_STUDIO = 10
    }
}
