/*
 * Shows a row of plan index entries, each an icon with a label, and marks one as selected. convert
 * chooses the selected or normal icon and label color by comparing selectedPosition with the
 * holder's adapter position. setSelectedPosition moves the mark and rebinds the two rows involved.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import unnamed.PlanIndexItem

class SubscribePlanIndexAdapter :
    BaseQuickAdapter<PlanIndexItem, BaseViewHolder>(R.layout.item_subscribe_plan_index) {

    /**
     * Starts at 0, so the first entry looks selected before any call.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: PlanIndexItem?) {
        item?.let {
            val isSelectedPosition = selectedPosition == holder.adapterPosition
            holder.setImageResource(
                R.id.iv_index, if (isSelectedPosition) {
                    item.selectedIconRes
                } else {
                    item.normalIconRes
                }
            )
            holder.setText(R.id.tv_index, item.indexText)
            holder.setTextColor(
                R.id.tv_index,
                if (isSelectedPosition) {
                    Color.parseColor("#F95B66")
                } else {
                    Color.parseColor("#919299")
                }
            )
            // The left spacer's visibility depends only on whether this is the first row.
            holder.setGone(R.id.space_left, holder.layoutPosition == 0)
            holder.setGone(R.id.iv_index_selected, holder.layoutPosition == selectedPosition)
        }
    }

    fun setSelectedPosition(selectedPosition: Int) {
        // Indices outside 0 to itemCount - 1 are ignored; with three items, only 0, 1 and 2 are
        // accepted.
        if (selectedPosition < 0 || selectedPosition > itemCount - 1) {
            return
        }
        val old = this.selectedPosition
        this.selectedPosition = selectedPosition
        // The index is always stored, but rows are refreshed only when it actually changed.
        if (old != selectedPosition) {
            notifyItemChanged(old)
            notifyItemChanged(this.selectedPosition)
        }
    }

}
