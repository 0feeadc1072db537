/*
 * Binds the VIP sheet's banner pages from ImageMattingOptionItem entries. Each page inflates
 * item_vip_banner, and Glide loads the item's imgUrl into iv_banner, tied to that view. The
 * position and page size do not change what a page shows.
 */
package com.quaronia.finevideo.module.user.vip.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingOptionItem
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/** The VIP sheet's banner pages: one image each; remembers the page shown. */
class VipBannerAdapter : BaseBannerAdapter<ImageMattingOptionItem>() {
    private var currentIndex = 0

    fun setCurrentIndex(index: Int) {
        currentIndex = index
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_vip_banner

    override fun bindData(holder: BaseViewHolder<ImageMattingOptionItem>, data: ImageMattingOptionItem, position: Int, pageSize: Int) {
        val image = holder.findViewById<ImageView>(R.id.iv_banner)
        Glide.with(image).load(data.imgUrl).into(image)
    }
}
