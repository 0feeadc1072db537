/*
 * Fetches one template's detail from the server and publishes it to the page through LiveData.
 * fetchTemplateDetail posts a VideoDetailRequest to DETAIL_PATH. On success, the reply's data is
 * stored in details and set on detailLiveData; if the reply has no id, it first gets the id that
 * was asked for. A failure is logged and sets errorLiveData to the id and its message. Entries in
 * details outlive each emission, so getCachedDetail can serve a page that starts observing late.
 */
package com.quaronia.finevideo.module.fuseface.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.AppLogger
import unnamed.HttpCallback

/**
 * The template detail page's data: fetchTemplateDetail asks the server for one template; the detail
 * arrives on getDetailLiveData (and is kept for getCachedDetail), a failure (template id to message) on getErrorLiveData.
 */
class FuseFaceDetailActivityVM : ViewModel() {
    /**
     * Holds only the latest detail, so a later fetch for another id replaces it here and stays
     * only in details.
     */
    private val detailLiveData = MutableLiveData<VideoDetailResponse>()
    private val errorLiveData = MutableLiveData<Pair<String, String>>()
    /**
     * Keyed by template id. A repeated fetch for the same id overwrites its entry, and this class
     * never removes entries.
     */
    private val details = HashMap<String, VideoDetailResponse>()

    fun getDetailLiveData(): LiveData<VideoDetailResponse> = detailLiveData

    fun getErrorLiveData(): LiveData<Pair<String, String>> = errorLiveData

    /** A detail already received, for a page whose view is made after its detail arrived. */
    fun getCachedDetail(templateId: String?): VideoDetailResponse? = details[templateId]

    fun fetchTemplateDetail(templateId: String?) {
        // A null or empty id sends no request and emits nothing, neither a detail nor an error.
        if (templateId.isNullOrEmpty()) return
        RetrofitHelper.post(DETAIL_PATH, VideoDetailRequest(templateId),
            object : HttpCallback<HttpResult<VideoDetailResponse>>() {
                override fun onSuccess(data: HttpResult<VideoDetailResponse>) {
                    // The page matches the detail by its id, so a reply without one is given the id asked.
                    data.data?.let {
                        val detail = if (it.videoTemplateId == null) it.copy(videoTemplateId = templateId) else it
                        details[templateId] = detail
                        detailLiveData.value = detail
                    }
                }
            }) {
            AppLogger.w(TAG, "template $templateId: ${it.message}")
            // When the failure has no message, its toString is used instead, so the second value
            // of the pair is never null.
            errorLiveData.value = templateId to (it.message ?: it.toString())
        }
    }

    companion object {
        private const val TAG = "FuseFaceDetailActivityVM"
        const val DETAIL_PATH = "nice-finevideo-service/api/video/template/detail"
    }
}
