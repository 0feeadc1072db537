/*
 * Binds the subscription plan cards for the style-B full-page screen, with one card highlighted at
 * a time. convert runs for each row. It picks the selected or normal look by comparing the row's
 * layout position with selectedPosition, then fills the symbol, amount and suffix views through
 * bindPrice. bindPrice parses configJson and falls back to bindSplitPrice, which cuts
 * showDayAmountStr at its first slash. setSelectedPosition changes the highlight and rebinds the
 * two affected rows.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemVipSubscribePlanFullPageBinding
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import org.json.JSONObject
import unnamed.DensityUtils
import unnamed.FontUtils
import unnamed.StringUtils

class FullPageStyleBVipSubscribePlanListAdapter :
    BaseQuickAdapter<VIPSubscribePlanItem, BaseViewHolder>(R.layout.item_vip_subscribe_plan_full_page_style_b) {
    /**
     * Shared by convert and setSelectedPosition; its initial 0 highlights the first card.
     */
    private var selectedPosition = 0
    private fun bindPrice(
        configJson: String?,
        showDayAmountStr: String?,
        moneyView: TextView,
        amountView: TextView,
        descView: TextView
    ) {
        // An empty configJson skips parsing entirely and goes straight to the string split.
        if (StringUtils.isNotEmpty(configJson)) {
            try {
                // Keys absent from the JSON give empty strings through optString, so the views are
                // cleared rather than keeping earlier text.
                val configObj = JSONObject(configJson)
                val moneyTag = configObj.optString("moneyTag")
                val amountStr = configObj.optString("amountStr")
                val amountDesc = configObj.optString("amountDesc")
                moneyView.text = moneyTag
                amountView.text = amountStr
                FontUtils.applyFont(
                    mContext,
                    amountView,
                    false,
                    "fonts/Roboto-Bold.ttf"
                )
                descView.text = amountDesc
            } catch (e: Exception) {
                bindSplitPrice(showDayAmountStr, moneyView, amountView, descView)
            }
        } else {
            bindSplitPrice(showDayAmountStr, moneyView, amountView, descView)
        }

    }

    private fun bindSplitPrice(
        showDayAmountStr: String?,
        moneyView: TextView,
        amountView: TextView,
        descView: TextView
    ) {
        // With null or an empty string, nothing is written and the views keep their current
        // contents.
        showDayAmountStr?.let {
            if (it.isEmpty()) {
                return
            }
            try {
                // For "¥12/month": i = 3, the symbol is "¥", the amount is "12" and the
                // description is "/month". When no slash is present, indexOf gives -1 and the
                // substring call throws; the symbol has already been set when the trace is
                // printed.
                val i = it.indexOf("/")
                val moneyTag = "${it.first()}" //第一个字符为价格符号
                moneyView.text = moneyTag
                val amountStr = it.substring(1, i)//第1个字符到第一个/为价格数字（不取符号）
                val desc = it.substring(i)//第一个/及之后的字符为描述
                amountView.text = amountStr

                FontUtils.applyFont(
                    mContext,
                    amountView,
                    false,
                    "fonts/Roboto-Bold.ttf"
                )
                descView.text = desc
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Passing the current index does nothing. Otherwise the previous and new rows are both
     * refreshed, so their convert calls pick up the new highlight. No bounds check is made.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        if (selectedPosition == this.selectedPosition) {
            return
        }
        val old = this.selectedPosition
        this.selectedPosition = selectedPosition
        notifyItemChanged(old)
        notifyItemChanged(this.selectedPosition)
    }

    /**
     * Each branch below resets every style property it touches, because recycled rows would
     * otherwise keep a previous card's look.
     */
    override fun convert(vh: BaseViewHolder, item: VIPSubscribePlanItem?) {
        if (data.isNotEmpty() && item != null) {
            val binding = ItemVipSubscribePlanFullPageBinding.bind(vh.itemView)
            binding.clItemVipSubscribePlan.apply {
                // Overrides the card width to 107.333333dp on every bind.
                layoutParams.width = DensityUtils.dpToPx(107.333333f, context)
            }
            // Unlike the other plan adapters, an unselected card clears the bottom price
            // background to transparent instead of using a drawable. The selected card uses the
            // style-B drawable.
            if (vh.layoutPosition == selectedPosition) {
                binding.tvBottomPriceStr.setBackgroundResource(R.drawable.bg_vip_bottom_price_style_b_sel)
                binding.clItemVipSubscribePlan.setBackgroundResource(R.mipmap.bg_vip_subscribe_plan_sel)
                binding.tvBottomPriceStr.setTextColor(Color.parseColor("#F95B66"))
                binding.tvPlanCustomPrice.setTextColor(Color.parseColor("#F95B66"))
                binding.tvPlanCustomPriceSuffix.setTextColor(Color.parseColor("#F95B66"))
                binding.tvPlanCustomPriceRmbUnitPrefix.setTextColor(Color.parseColor("#F95B66"))
            } else {
                binding.tvBottomPriceStr.setBackgroundColor(Color.TRANSPARENT)
                binding.clItemVipSubscribePlan.setBackgroundResource(R.drawable.bg_vip_subscribe_plan_nor)
                binding.tvBottomPriceStr.setTextColor(Color.parseColor("#5F6167"))
                binding.tvPlanCustomPrice.setTextColor(Color.parseColor("#303134"))
                binding.tvPlanCustomPriceSuffix.setTextColor(Color.parseColor("#303134"))
                binding.tvPlanCustomPriceRmbUnitPrefix.setTextColor(Color.parseColor("#303134"))
            }
            binding.tvPlanName.text = item.commodityName
            bindPrice(
                item.configJson,
                item.showDayAmountStr,
                binding.tvPlanCustomPriceRmbUnitPrefix,
                binding.tvPlanCustomPrice,
                binding.tvPlanCustomPriceSuffix
            )

            // The tag shows only with non-empty showDoc. When hidden, both views become INVISIBLE,
            // which keeps their space in the layout.
            if (StringUtils.isNotEmpty(item.showDoc)) {

                // specialTag 1 reveals the approval image and sets the tag's left padding to 36dp
                // instead of the 8dp used otherwise.
                if (item.specialTag == 1) {
                    binding.ivImgApproval.visibility = View.VISIBLE
                    binding.tvTopTag.setPadding(
                        DensityUtils.intDpToPx(36, vh.itemView.context),
                        binding.tvTopTag.paddingTop,
                        binding.tvTopTag.paddingRight,
                        binding.tvTopTag.paddingBottom
                    )
                } else {
                    binding.ivImgApproval.visibility = View.INVISIBLE
                    binding.tvTopTag.setPadding(
                        DensityUtils.intDpToPx(8, vh.itemView.context),
                        binding.tvTopTag.paddingTop,
                        binding.tvTopTag.paddingRight,
                        binding.tvTopTag.paddingBottom
                    )

                }
                binding.tvTopTag.text = item.showDoc
                binding.tvTopTag.visibility = View.VISIBLE
            } else {
                binding.tvTopTag.visibility = View.INVISIBLE
                binding.ivImgApproval.visibility = View.INVISIBLE
            }

            // When the total is null, the bottom price keeps whatever text it had.
            item.showTotalAmountStr?.let {
                binding.tvBottomPriceStr.text = it
            }
        }
    }
}
