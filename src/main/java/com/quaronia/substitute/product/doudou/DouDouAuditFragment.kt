/*
 * Plugs doudou_fragment_audit into BaseSubstituteFragment. initViews and initData add nothing, so
 * the page is the layout as inflated.
 */
package com.quaronia.substitute.product.doudou

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaronia.substitute.base.BaseSubstituteFragment
import com.quaronia.substitute.databinding.DoudouFragmentAuditBinding

/** DouDou's page: its name. */
class DouDouAuditFragment : BaseSubstituteFragment<DoudouFragmentAuditBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DoudouFragmentAuditBinding {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        return DoudouFragmentAuditBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
    }

    override fun initData() {
    }
}
