/*
 * Third-tab fragment that only inflates WeitaFragmentMineBinding for the base fragment, whose view
 * and data setup hooks it leaves empty.
 */
package com.quaronia.substitute.product.weita.tab3

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaronia.substitute.base.BaseSubstituteFragment
import com.quaronia.substitute.databinding.WeitaFragmentMineBinding

class WeitaTab3Fragment : BaseSubstituteFragment<WeitaFragmentMineBinding>() {
    override fun initViews() {
    }

    override fun initData() {
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WeitaFragmentMineBinding {
        // With attachToParent false, the container only supplies layout params and the view is not
        // added to it here.
        return WeitaFragmentMineBinding.inflate(inflater, container, false)

    }
}
