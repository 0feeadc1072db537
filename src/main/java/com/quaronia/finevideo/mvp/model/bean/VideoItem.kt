package com.quaronia.finevideo.mvp.model.bean

/**
 * A video template. For face fusion [extraJsonUrl] holds a JSON array of FuseFaceTemplateInfoItem
 * (the template's face ids), [uiJsonUrl] and [configJsonUrl] the fusion's project and model ids.
 */
data class VideoItem(
    val id: String = "",
    val name: String? = null,
    val coverUrl: String? = null,
    val videoUrl: String? = null,
    val uiJsonUrl: String? = null,
    val configJsonUrl: String? = null,
    val previewUrl: String? = null,
    val lockType: Int = 0,
    val ratio: Float = 0f,
    val videoType: Int = 0,
    val description: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val classifyId: String? = null,
    val templateName: String? = null,
    val extraJsonUrl: String? = null
)
