/*
 * Request and response beans for the image-matting tab's calls. Each request extends
 * BaseRequestData and sets by default the one field its endpoint needs. Each list response extends
 * ArrayList of its item type, so a reply is one typed list. @Keep stops the shrinker from renaming
 * or removing these classes.
 */
package com.quaronia.finevideo.module.main.image_matting.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

/** classify/getClassifyInfo: the image-matting tabs are the classify list of source type 1. */
class ImageMattingTabRequest(var sourceType: Int = 1) : BaseRequestData()

/** video/ad/bannerConfig: the banners of one position; the top ones are position "10". */
class ImageMattingTopRequest(var positionType: String = "10") : BaseRequestData()

/** video/ad/bannerConfig: the centre banners, position "20". */
class ImageMattingCenterRequest(var positionType: String = "20") : BaseRequestData()

@Keep
data class ImageMattingTabItem(val id: Int = 0, val name: String = "")

@Keep
data class ImageMattingOptionItem(val id: Int = 0, val title: String = "", val imgUrl: String? = null)

@Keep
class ImageMattingTabResponse : ArrayList<ImageMattingTabItem>()

@Keep
class ImageMattingOptionResponse : ArrayList<ImageMattingOptionItem>()

/** camera/app/getMaskInfo: the matting mask the page applies. */
@Keep
data class MaskInfoResponse(val maskId: Int = 0, val name: String = "")
