package com.quaronia.finevideo.module.main.image_matting.bean

/** Asks video/ad/bannerConfig for the banners of one position. */
class ImageMattingTopRequest(val positionType: String = "10")
