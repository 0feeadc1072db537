/*
 * Holds the state of the matting screen: tab, top and center option lists, mask info and a fixed
 * face-icon list. Creating the view model starts every load in its own IO coroutine, and the
 * callback classes write each result back into this object. A tab selection that arrives before
 * the tab list is kept in pendingEvent, and TabListCallback replays it once the list is stored.
 */
package com.quaronia.finevideo.module.main.image_matting.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.common.TabSelectEvent
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingCenterRequest
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingOptionItem
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabRequest
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabResponse
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTopRequest
import com.quaronia.finevideo.module.main.image_matting.bean.MaskInfoResponse
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.ChannelUtil
import unnamed.UserManager

/**
 * 抠图-主VM
 */
class ImageMattingVM : ViewModel() {

    /**
     * Holds a tab selection that arrived while tabResponse was null; it is cleared once matched or
     * replayed.
     */
    var pendingEvent: TabSelectEvent? = null

    val tabItems = UnPeekLiveData<List<ImageMattingTabItem>>(emptyList())
    val topOptions = UnPeekLiveData<List<ImageMattingOptionItem>>(emptyList())
    val centerOptions = UnPeekLiveData<List<ImageMattingOptionItem>>(emptyList())

    /**
     * -1 means no tab is chosen yet; onTabSelected posts the position of the matching tab within
     * tabResponse.
     */
    val tabIndex = UnPeekLiveData(-1)
    /**
     * Stays null until TabListCallback stores a response, and loadTabList's trailing lambda resets
     * it to null; onTabSelected treats null as "not loaded".
     */
    var tabResponse: ImageMattingTabResponse? = null
    var tabListLoaded = false
    var maskInfo: MaskInfoResponse? = null
    var selectedTabIndex = 0

    private val faceIcons = MutableLiveData<List<FaceIcon>>()
    val faceIconsLiveData: LiveData<List<FaceIcon>>
        get() = faceIcons

    /**
     * TabListCallback fills this in the same order as tabResponse and clears it first, so a reload
     * does not duplicate names.
     */
    val tabNames = ArrayList<String>()

    /**
     * Each load launches its own coroutine, so the callbacks can finish in any order; tab
     * selection must therefore cope with a missing tab list.
     */
    init {
        loadMaskInfo()
        loadTopicList()
        loadTabList()
        loadTopList()
        loadCenterList()
    }

    // Replays an event that arrived before the tab list was loaded.
    internal fun dispatchPendingEvent() {
        pendingEvent?.let { event ->
            onTabSelected(event)
            // This clearing matters because onTabSelected leaves pendingEvent unchanged when no id
            // matches; without it, the same event would be replayed on every later dispatch.
            pendingEvent = null
        }
    }

    fun onTabSelected(event: TabSelectEvent) {
        val items = tabResponse
        if (items == null) {
            // Tab list not loaded yet; keep the event for later.
            pendingEvent = event
        } else {
            // Tabs are matched by id, not by position. For example, if tabListId equals the third
            // item's id, index is 2 and 2 is posted; an unknown id posts nothing.
            val index = items.indexOfFirst { it.id == event.tabListId }
            if (index != -1) {
                tabIndex.postValue(index)
                pendingEvent = null
            }
        }
    }

    /**
     * Builds a fixed list of four face icons in code, with no request; only the numeric id and the
     * label differ between entries.
     */
    private fun loadTopicList() = viewModelScope.launch(Dispatchers.IO) {
        faceIcons.postValue(arrayListOf<FaceIcon>().apply {
            add(FaceIcon(7, "", "", "", "", 0, "换发型", "", "", 0, 0, ""))
            add(FaceIcon(3, "", "", "", "", 0, "时光相机", "", "", 0, 0, ""))
            add(FaceIcon(6, "", "", "", "", 0, "异性的你", "", "", 0, 0, ""))
            add(FaceIcon(1, "", "", "", "", 0, "卡通漫画", "", "", 0, 0, ""))
        })
    }

    /**
     * When ChannelUtil.isReviewChannel() is true, no request is made and maskInfo stays null.
     */
    private fun loadMaskInfo() = viewModelScope.launch(Dispatchers.IO) {
        if(ChannelUtil.isReviewChannel()) {
            return@launch
        }

        RetrofitHelper.get(
            "nice-finevideo-service/api/camera/app/getMaskInfo",
            BaseRequestData(),
            MaskInfoCallback(this@ImageMattingVM)
        )
    }

    /**
     * This is computed on every read, so it follows the current UserManager state rather than the
     * state at construction.
     */
    val isLoggedOut: Boolean
        get() = !UserManager.isLoggedIn()

    fun trackTarget(target: String) {
        Analytics.track("抠图-$target")
    }

    /**
     * Uses the same endpoint as loadTopList; only the request body and the callback differ.
     */
    fun loadCenterList() = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.post(
            "nice-finevideo-service/api/video/ad/bannerConfig",
            ImageMattingCenterRequest(),
            CenterListCallback(this@ImageMattingVM),
        ) {
            // Posts a fresh empty list, which is the same as the initial value, so observers show
            // no center options.
            centerOptions.postValue(arrayListOf<ImageMattingOptionItem>())
        }
    }

    fun loadTopList() = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.post(
            "nice-finevideo-service/api/video/ad/bannerConfig",
            ImageMattingTopRequest(),
            TopListCallback(this@ImageMattingVM),
        ) {
            topOptions.postValue(arrayListOf<ImageMattingOptionItem>())
        }
    }

    fun loadTabList() = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.post(
            "nice-finevideo-service/api/classify/getClassifyInfo",
            ImageMattingTabRequest(),
            TabListCallback(this@ImageMattingVM),
        ) {
            // Clearing tabResponse together with tabItems makes onTabSelected queue events again
            // instead of matching them against an old list.
            tabResponse = null
            tabItems.postValue(arrayListOf<ImageMattingTabItem>())
        }
    }
}
