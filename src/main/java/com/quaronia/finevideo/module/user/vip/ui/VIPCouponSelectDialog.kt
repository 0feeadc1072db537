/*
 * Bottom sheet that shows the first owned coupon with a checkbox and reports the checkbox state to
 * onSelectedListener when the sheet is dismissed. Tapping the coupon card toggles the checkbox,
 * and the close button dismisses the sheet.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseBottomSheetFragment
import com.quaronia.finevideo.databinding.DialogVipCouponSelectBinding
import com.quaronia.finevideo.module.user.vip.bean.OwnedCouponsBean
import unnamed.DensityUtil

/**
 * 选券弹窗
 *
 * The system re-creates it empty (no coupon, no listener) when it restores the host.
 */
class VIPCouponSelectDialog(
    val isSelected: Boolean = false, val couponInfo: OwnedCouponsBean = OwnedCouponsBean(),
    private val layoutResId: Int = R.layout.dialog_vip_coupon_select,
    var onSelectedListener: ((Boolean) -> Unit)? = null
) : BaseBottomSheetFragment() {

    private lateinit var binding: DialogVipCouponSelectBinding

    override fun getLayoutId(): Int = layoutResId
    override fun providePresenter(): Nothing? = null

    override fun provideViewModel(): Nothing? = null


    override fun initView() {
        // Requires the root view to exist already; the non-null assertion throws otherwise.
        binding = DialogVipCouponSelectBinding.bind(getRootView()!!)
        binding.ivBtnClose.setOnClickListener { onCloseClick(it) }

        binding.cbSelect.isChecked = isSelected
        // With no coupons the method returns early, so the card click and the dismiss listener are
        // never set and the listener is never called.
        if (couponInfo.couponseListDtos.isNullOrEmpty()) return
        // Only the first coupon in the list is displayed.
        couponInfo.couponseListDtos[0].run {
            binding.tvCouponDenomination.text = couponMoney.toString()
            binding.tvCouponUseCondition.text = useCondition
            binding.tvCouponIntroduction.text = description
            binding.tvValidityPeriod.text = effectTime
        }
        binding.clCouponContainer.setOnClickListener {
            onCouponContainerClick(it)
        }

        // Reports the checked state on every dismissal, including one started by the close button.
        setDismissListener(object : BaseBottomSheetFragment.OnDismissListener {
            override fun dismiss() {
                // 关闭时回调当前选中状态
                onSelectedListener?.invoke(binding.cbSelect.isChecked)
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clearing the callback means no result is delivered after the fragment is destroyed.
        onSelectedListener = null
    }

    override fun getDialogHeight(): Int {
        return DensityUtil.getScreenHeight()
    }

    /**
     * 处理关闭点击
     * @param view 被点击的视图
     */
    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * 处理优惠券容器的点击事件
     * @param itemView 被点击的优惠券项视图
     */
    private fun onCouponContainerClick(itemView: View) {
        // performClick toggles the checkbox as a direct tap would, so the whole card acts as the
        // selection control.
        binding.cbSelect.performClick()
    }
}
