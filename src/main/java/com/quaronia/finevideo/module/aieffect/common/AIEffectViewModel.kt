/*
 * Gives the common effect view model its effect-specific parts: each conversion sends the photo to
 * VolcNetHelper with the category's classifyUrl as the req_key, the default item stands for the
 * original photo, and results carry the JPG extension under sourceType 3.
 */
package com.quaronia.finevideo.module.aieffect.common

import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.net.VolcNetHelper

/**
 * The effect page's view model for the photo effects the categories list (comic, beauty, age, old
 * photo, gender, painting, studio): each category's classifyUrl is the Volcengine req_key its
 * conversion asks for. The first category is the original photo.
 */
class AIEffectViewModel : AIEffectCommonViewModel() {

    override suspend fun convertImage(originImgBase64: String, targetItem: AIEffectClassifyInfoItem): String =
        VolcNetHelper.process(targetItem.classifyUrl, originImgBase64)

    override fun createDefaultItem() = AIEffectClassifyInfoItem(ORIGINAL_IMAGE_KEY, "原图", 0, 0)

    override fun getFileExtension() = JPG_EXTENSION

    override fun getSourceType() = SOURCE_TYPE

    companion object {
        /** classify/getClassifyInfo's sourceType of the AI effect categories. */
        const val SOURCE_TYPE = 3
    }
}
