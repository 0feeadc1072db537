/*
 * show builds the popup, stores the callback and the dto, and then shows it. The dto must
 * therefore be set before showPopupWindow, because onShowing reads it into the content text.
 * Outside touches and the back key do not close the popup, so only the close and agree buttons
 * dismiss it. Both buttons record a click under POPUP_NAME first.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogSubscribeRuleStyleBBinding
import com.quaronia.finevideo.mvp.model.bean.AgreementDto
import razerdp.basepopup.BasePopupWindow
import unnamed.PopupTrackUtil

/** The auto-renewal rules before paying, without a countdown: "同意并支付" runs onAgree at once. */
class SubscribeRuleDialog(fragment: Fragment) : BasePopupWindow(fragment) {
    private var onAgree: (() -> Unit)? = null
    private var agreementDto: AgreementDto? = null
    private lateinit var binding: DialogSubscribeRuleStyleBBinding

    init {
        setContentView(createPopupById(R.layout.dialog_subscribe_rule_style_b))
        setOutSideDismiss(false)
        setBackPressEnable(false)
    }

    companion object {
        private const val POPUP_NAME = "支付宝收费说明弹窗"

        fun show(fragment: Fragment, onAgree: () -> Unit, dto: AgreementDto?) {
            SubscribeRuleDialog(fragment).apply {
                this.onAgree = onAgree
                agreementDto = dto
            }.showPopupWindow()
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogSubscribeRuleStyleBBinding.bind(contentView)
        binding.tvTitle.text = "使用订阅规则说明"
        binding.tvBtnAgree.text = "同意并支付"
        binding.ivBtnClose.setOnClickListener {
            PopupTrackUtil.trackPopupClick(POPUP_NAME, "关闭", null)
            dismiss()
        }
        binding.tvBtnAgree.setOnClickListener {
            PopupTrackUtil.trackPopupClick(POPUP_NAME, "同意并支付", null)
            // The callback runs before dismiss, and only from the agree button; closing never
            // calls it.
            onAgree?.invoke()
            dismiss()
        }
    }

    override fun onShowing() {
        super.onShowing()
        // With no dto the content has two fixed rules. With a dto it has four: the first-purchase
        // text, the two fixed rules, and the renewal text.
        binding.tvContent.text = agreementDto.let {
            if (it == null) "1. 续费前提醒\n2. 试用到期前24小时进行自动续费扣款"
            else "1. ${it.firstPurchaseStr}\n2. 续费前提醒\n3. 试用到期前24小时进行自动续费扣款\n4. ${it.signRenewStr}"
        }
    }
}
