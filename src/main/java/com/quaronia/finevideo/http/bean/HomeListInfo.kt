package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

/** The home's classify entries (effectIndexInfo's classifyList). */
@Keep
class HomeListInfo {
    /** A classify with its templates, in the order the server lists them. */
    @Keep
    data class ClassifyListBean(val id: Int = 0, val name: String = "", val templateList: List<TemplateBean> = emptyList())

    /** A template; [videoUrl] and [coverUrl] are the addresses of its preview video and cover. */
    @Keep
    data class TemplateBean(val templateId: String = "", val templateName: String = "", val videoUrl: String = "", val coverUrl: String = "")
}
