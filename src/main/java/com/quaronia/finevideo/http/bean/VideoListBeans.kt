/*
 * Request and reply beans for video/list: the request names the page, its size and the classify
 * id, and the reply lists videos with their templates.
 */
package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.mvp.model.bean.VideoItem

/** video/list: one page of a classify's videos; [tabType] says which tab asks. */
data class VideoListRequest(
    val pageNum: Int,
    val pageSize: Int,
    val classifyId: String,
    val recommend: Boolean,
    val tabType: Int
)

/** video/list's data: videos, each with its templates. */
data class VideoListResponse(val videos: List<Video> = emptyList()) {
    data class Video(val id: String? = null, val videoTemplates: List<VideoItem>? = null)
}
