package com.quaronia.finevideo.mvp.model

import java.io.Serializable

/** A template in a list handed to the template detail page ("videoList"): its id and its name. */
data class VideoTemplateItem(val templateId: String? = null, val templateName: String = "") : Serializable
