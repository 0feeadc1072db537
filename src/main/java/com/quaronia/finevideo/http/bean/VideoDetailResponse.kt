package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

/** A template's detail (api/video/template/detail); videoType 2 and 3 are the special kinds. */
@Keep
data class VideoDetailResponse(
    val videoTemplateId: String? = null,
    val name: String = "",
    val videoType: Int = 1,
    val description: String = "",
    val videoUrl: String? = null
)
