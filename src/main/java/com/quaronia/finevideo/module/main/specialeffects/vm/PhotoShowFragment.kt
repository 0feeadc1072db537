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
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import unnamed.AppLogger

/** The photo-show (写真) tab: creates PhotoShowVM, shows its tabs; a tap selects a tab and opens its effect. */
class PhotoShowFragment : Fragment() {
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
            tabs.markSelected(vm.getSelectedIndex())
        }
        vm.getScrollIndexLiveData().observe(viewLifecycleOwner) { if (it >= 0) select(it) }
        onMainTabSelected { vm.selectTab(it) }
        vm.fetchTabs()
    }

    private fun select(index: Int) {
        vm.setSelectedIndex(index)
        tabs.markSelected(index)
    }

    /** Opens the AI effect page (issue 7) for [item] with the `key_classify_info` extra; joined by the lead. */
    fun openEffect(item: PhotoStudioTabItem) {
        AppLogger.i("PhotoShowFragment", "openEffect ${item.id} ${item.name}")
    }
}
