/*
 * Second-tab fragment that only inflates WeitaFragmentTab2Binding for the base fragment, whose
 * view and data setup hooks it leaves empty.
 */
package com.quaronia.substitute.product.weita.tab2

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaronia.substitute.base.BaseSubstituteFragment
import com.quaronia.substitute.databinding.WeitaFragmentTab2Binding

class WeitaTab2Fragment : BaseSubstituteFragment<WeitaFragmentTab2Binding>() {
    override fun initViews() {
    }

    override fun initData() {
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WeitaFragmentTab2Binding {
        // With attachToParent false, the container only supplies layout params and the view is not
        // added to it here.
        return WeitaFragmentTab2Binding.inflate(inflater, container, false)
    }
}
