package com.quaronia.finevideo.module.main.image_matting.bean

/** A banner/option of video/ad/bannerConfig. */
class ImageMattingOptionItem(val id: String? = null, val title: String? = null, val imgUrl: String? = null, val jumpUrl: String? = null)
