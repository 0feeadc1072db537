/*
 * Inflates klcamera_fragment_audit and puts one KlCameraTab2Fragment into its fl_klcamera_main
 * container as a child fragment.
 */
package com.quaronia.substitute.product.klcamera

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaronia.substitute.R
import com.quaronia.substitute.base.BaseSubstituteFragment
import com.quaronia.substitute.databinding.KlcameraFragmentAuditBinding
import com.quaronia.substitute.product.klcamera.tab2.KlCameraTab2Fragment

/** KlCamera's home: hosts its tab, KlCameraTab2Fragment (agreement, privacy, feedback, account). */
class KlCameraAuditFragment : BaseSubstituteFragment<KlcameraFragmentAuditBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): KlcameraFragmentAuditBinding {
        return KlcameraFragmentAuditBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        // After recreation the child fragment manager restores the tab on its own, so this check
        // keeps a second copy from being added on top.
        if (childFragmentManager.findFragmentById(R.id.fl_klcamera_main) == null) {
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the risk that this add is not restored later.
            childFragmentManager.beginTransaction()
                .add(R.id.fl_klcamera_main, KlCameraTab2Fragment())
                .commitAllowingStateLoss()
        }
    }

    override fun initData() {
    }
}
