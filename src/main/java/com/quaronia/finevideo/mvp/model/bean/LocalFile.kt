package com.quaronia.finevideo.mvp.model.bean

/** A media file on the device: [type] 0 = image, 1 = video; [duration] of a video in seconds. */
data class LocalFile(
    var path: String? = null,
    var type: Int = 0,
    var duration: Long = 0L
)
