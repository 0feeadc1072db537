package com.quaronia.finevideo.module.main.play_ways.bean

import androidx.annotation.Keep

/** One play-way entry (换发型, 时光相机 ...) of the face-icon row; [name] is shown. */
@Keep
data class FaceIcon(
    val id: Int = 0,
    val iconUrl: String = "",
    val selectedIconUrl: String = "",
    val coverUrl: String = "",
    val jumpUrl: String = "",
    val type: Int = 0,
    val name: String = "",
    val desc: String = "",
    val tag: String = "",
    val lockType: Int = 0,
    val sort: Int = 0,
    val extra: String = ""
)
