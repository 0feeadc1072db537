package com.quaronia.finevideo.module.fuseface.bean

/** One face of a fusion template (an entry of VideoItem.extraJsonUrl's array). */
data class FuseFaceTemplateInfoItem(val faceId: String = "")
