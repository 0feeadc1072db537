/*
 * Holds the hairstyle page's shared state: the tabs from classify/getClassifyInfo with sourceType
 * 7, a cache of base64 images keyed by face id (ORIGIN_ITEM_ID holds the user's photo), the image
 * shown, and the last selection, which every tab observes. Child view models read and fill the
 * cache and report loading, errors and selections here. The setters post their values, so they can
 * be called off the main thread.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.vm

import androidx.lifecycle.ViewModel
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfo
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.AppLogger
import unnamed.RequestCallback

/**
 * The hairstyle page's VM: its tabs (classify/getClassifyInfo), the user's photo and the fused results
 * (by template face id), the image shown, and the selection shared by the tabs ([AIEffectHairStyleChildVM]).
 */
class AIEffectHairStyleVM : ViewModel() {
    /**
     * Guarded by its own lock in getCachedResult and saveResult, because callers may be on any
     * thread.
     */
    private val resultCache = HashMap<String, String>()
    private var selectedClassifyId = ""
    /**
     * The last image applied, kept for refresh.
     */
    private var shownImage = ""

    /** The tab and item last selected; every tab follows it. */
    val selectedLiveData = UnPeekLiveData<Pair<String, VideoItem?>>()
    var selectedItem: VideoItem? = null
        private set

    private val tabsData = UnPeekLiveData<AIEffectClassifyInfo>()
    private val imageData = UnPeekLiveData<String>()
    private val loadingData = UnPeekLiveData(false)
    private val errorData = UnPeekLiveData<String>()
    val tabsLiveData: ProtectedUnPeekLiveData<AIEffectClassifyInfo> get() = tabsData
    /** The image shown (base64). */
    val imageLiveData: ProtectedUnPeekLiveData<String> get() = imageData
    val loadingLiveData: ProtectedUnPeekLiveData<Boolean> get() = loadingData
    val errorLiveData: ProtectedUnPeekLiveData<String> get() = errorData

    /** Loads the hairstyle tabs: each category's classifyUrl is the classify id of its video list. */
    fun fetchTabs() {
        // Failures are only logged, so no tabs appear and errorLiveData stays silent.
        RetrofitHelper.post("nice-finevideo-service/api/classify/getClassifyInfo", AIEffectClassifyInfoRequest(SOURCE_TYPE),
            object : RequestCallback<HttpResult<AIEffectClassifyInfo>>() {
                // setValue, unlike the postValue the other setters use, needs the main thread.
                override fun onSuccess(data: HttpResult<AIEffectClassifyInfo>) = tabsData.setValue(data.data)
            }) { AppLogger.w(TAG, "fetchTabs error, e = $it") }
    }

    /** The user's photo: the original item's result. */
    fun setOriginImage(base64: String) {
        // An empty photo is ignored, so isReady stays as it was.
        if (base64.isEmpty()) return
        // Stored under ORIGIN_ITEM_ID, which makes isReady true, and then shown.
        saveResult(ORIGIN_ITEM_ID, base64)
        applyFusedImage(base64)
    }

    fun isReady(): Boolean = getCachedResult(ORIGIN_ITEM_ID).isNotEmpty()

    /** Shows the current selection again (after a failed fusion). */
    fun refresh() {
        // Re-posting the last selection and image lets the tabs and the image view return to them
        // after a fusion fails; if no image has been shown yet, only the selection is posted.
        selectedLiveData.postValue(selectedClassifyId to selectedItem)
        if (shownImage.isNotEmpty()) imageData.postValue(shownImage)
    }

    /**
     * A missing key gives an empty string, never null.
     */
    fun getCachedResult(key: String): String = synchronized(resultCache) { resultCache[key] } ?: ""

    fun saveResult(faceId: String, base64: String) {
        synchronized(resultCache) { resultCache[faceId] = base64 }
    }

    fun applyFusedImage(base64: String) {
        shownImage = base64
        imageData.postValue(base64)
    }

    fun setParentLoading(loading: Boolean) = loadingData.postValue(loading)

    fun recordSelection(classifyId: String, item: VideoItem) {
        selectedClassifyId = classifyId
        selectedItem = item
        selectedLiveData.postValue(classifyId to item)
    }

    /** A failed fusion: the user's text. */
    fun reportError(message: String) = errorData.postValue(message)

    companion object {
        const val TAG = "AIEffectHairStyleVM"
        const val ORIGIN_ITEM_ID = "ORIGIN_ITEM_ID"
        /** classify/getClassifyInfo's sourceType of the hairstyle tabs (the 换发型 action). */
        const val SOURCE_TYPE = 7
    }
}
