/*
 * Shows the face icons of the parent's ImageMattingVM as a row of buttons and keeps the selection
 * in its own SpecialEffectChildVM. Each new icon list is copied into that VM, together with its
 * names, before the row is redrawn. This lets a main-screen tab selection that arrived earlier be
 * applied once the names exist.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.image_matting.vm.ImageMattingVM

/**
 * The face-icon row (玩法) inside the image-matting tab: creates SpecialEffectChildVM, fills it with
 * the parent's face icons and shows its selection; a tap selects an icon.
 */
class SpecialEffectChildFragment : Fragment() {
    lateinit var vm: SpecialEffectChildVM
    private lateinit var icons: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val column = TabViews.column(requireContext())
        icons = TabViews.row(column, R.string.tabs_face_icons)
        return column
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm = ViewModelProvider(this)[SpecialEffectChildVM::class.java]
        // requireParentFragment gives the ImageMattingFragment's VM instance, so this fragment
        // works only as a child of that fragment.
        ViewModelProvider(requireParentFragment())[ImageMattingVM::class.java].faceIconsLiveData.observe(viewLifecycleOwner) { list ->
            vm.setFaceIcons(list)
            vm.setTabNames(list.map { it.name })
            icons.showItems(list, { it.name }) { i, _ -> select(i) }
            icons.markSelected(vm.getSelectedIndex())
            // A selection that came before the icons applies now.
            vm.getPendingEvent()?.let { vm.selectTab(it) }
        }
        // A negative index means no icon to scroll to.
        vm.getScrollIndexLiveData().observe(viewLifecycleOwner) { if (it >= 0) select(it) }
        onMainTabSelected { vm.selectTab(it) }
    }

    private fun select(index: Int) {
        vm.setSelectedIndex(index)
        icons.markSelected(index)
    }
}
