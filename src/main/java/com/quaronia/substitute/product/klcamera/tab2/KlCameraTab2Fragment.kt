/*
 * Screen of four clickable text views, each of which opens another screen. Two use the
 * ISupportService fetched from ServiceManager, one uses FeedbackHelper and one uses AccountHelper.
 * The binding is created in createBinding, the listeners are set in initViews, and no data is
 * loaded.
 */
package com.quaronia.substitute.product.klcamera.tab2

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaronia.substitute.base.BaseSubstituteFragment
import com.quaronia.substitute.databinding.KlcameraFragmentTab2Binding
import com.telmeno.core.base.services.ISupportService

import unnamed.AccountHelper
import unnamed.FeedbackHelper
import unnamed.ServiceManager

class KlCameraTab2Fragment : BaseSubstituteFragment<KlcameraFragmentTab2Binding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): KlcameraFragmentTab2Binding {
        return KlcameraFragmentTab2Binding.inflate(inflater, container, false)
    }

    override fun initViews() {
        getBinding().tvUserProtocol.setOnClickListener {
            // The service is looked up again on every click. requireContext() throws if the
            // fragment is detached when the click arrives.
            ServiceManager.getService(ISupportService::class.java).launchAgreementPage(requireContext())
        }

        getBinding().tvPrivacy.setOnClickListener {
            ServiceManager.getService(ISupportService::class.java).launchPolicyPage(requireContext())
        }

        getBinding().tvFeedback.setOnClickListener {
            FeedbackHelper.openFeedback(requireContext())
        }

        // 注销账号
        getBinding().tvAccountCancellation.setOnClickListener {
            // This call gets the hosting activity through requireActivity() rather than a context,
            // and it likewise throws if the fragment is detached.
            AccountHelper.startAccountCancellation(requireActivity())
        }
    }

    override fun initData() {
    }
}
