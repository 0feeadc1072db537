/*
 * Tab entries for the photo studio; the response type is simply their list.
 */
package com.quaronia.finevideo.module.main.template.bean

import androidx.annotation.Keep

@Keep
data class PhotoStudioTabItem(val id: Int = 0, val name: String = "")

@Keep
class TemplatePhotoStudioTabResponse : ArrayList<PhotoStudioTabItem>()
