package com.quaronia.finevideo.module.main.image_matting.bean

/** The banners/options of video/ad/bannerConfig. */
class ImageMattingOptionResponse : ArrayList<ImageMattingOptionItem>()
