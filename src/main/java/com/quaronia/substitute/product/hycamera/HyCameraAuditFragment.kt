/*
 * Inflates hycamera_fragment_audit through BaseSubstituteFragment and, in initViews, wires its
 * hint button to a centred toast.
 */
package com.quaronia.substitute.product.hycamera

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaronia.substitute.R
import com.quaronia.substitute.base.BaseSubstituteFragment
import com.quaronia.substitute.databinding.HycameraFragmentAuditBinding
import com.quaronia.substitute.view.CenterToast

/** HyCamera's page: its name and a tip shown in the centred toast. */
class HyCameraAuditFragment : BaseSubstituteFragment<HycameraFragmentAuditBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HycameraFragmentAuditBinding {
        return HycameraFragmentAuditBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        getBinding().btnHint.setOnClickListener {
            // A new CenterToast is built on each tap, with its text from hycamera_hint_text;
            // requireContext throws if the fragment has been detached.
            CenterToast(requireContext()).showToast(getString(R.string.hycamera_hint_text))
        }
    }

    override fun initData() {
    }
}
