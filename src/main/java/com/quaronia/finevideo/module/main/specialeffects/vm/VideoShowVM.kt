/*
 * Loads the special-effects home data over HTTP on the IO dispatcher, caches the response and its
 * classify names, and publishes it through a read-only LiveData. Tab select events are turned into
 * list positions. An event that arrives before the data is stored and replayed after a successful
 * load.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.common.TabSelectEvent
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BaseHttpCallback
import unnamed.PrefsStore

class VideoShowVM : ViewModel() {

    var currentPosition = 0

    /**
     * Null means the preference has not been read yet by this ViewModel.
     */
    private var firstLaunch: Boolean? = null

    /**
     * 网络接口返回
     */
    private val videoShowData = UnPeekLiveData.Builder<SpecialEffectsResponse>().setAllowNullValue(true).create()

    val videoShowList: ProtectedUnPeekLiveData<SpecialEffectsResponse>
        get() = videoShowData

    /**
     * Tab 滚动事件
     */
    val tabScrollPosition = UnPeekLiveData(-1)

    var response: SpecialEffectsResponse? = null

    var classifyNames = emptyList<String>()

    // Tab event received before the list was loaded, handled once the data arrives
    var pendingTabEvent: TabSelectEvent? = null

    /**
     * Reads the preference once, caches it, then writes false. The first call on a fresh install
     * returns true, repeated calls on the same instance return the cached value, and new instances
     * afterwards get false.
     */
    fun isFirstLaunch(): Boolean {
        return firstLaunch ?: run {
            val firstLauncher = PrefsStore.getBoolean("key_video_show_first_launch_app", true)
            firstLaunch = firstLauncher
            PrefsStore.putBoolean("key_video_show_first_launch_app", false)
            return firstLauncher
        }
    }

    fun handleTabSelectEvent(event: TabSelectEvent) {
        val currentResponse = response
        if (currentResponse == null) {
            pendingTabEvent = event
            return
        }
        // indexOfFirst gives -1 when no classify id matches, so an unknown tab id posts nothing
        // but still clears the pending event.
        val position = currentResponse.classifyList.indexOfFirst { it.id == event.tabListId }
        if (position != -1) {
            tabScrollPosition.postValue(position)
        }
        pendingTabEvent = null
    }

    private fun dispatchPendingEvent() {
        pendingTabEvent?.let {
            handleTabSelectEvent(it)
            pendingTabEvent = null
        }
    }

    fun getVideoShowList(forceRefresh: Boolean = false) = viewModelScope.launch(Dispatchers.IO) {
        // Without forceRefresh, an existing response is reposted instead of requested again.
        if (!forceRefresh && response != null) {
            videoShowData.postValue(response)
            return@launch
        }
        RetrofitHelper.request(
            "example-service/api/app/home/effectIndexInfo",
            BaseRequestData(),
            object : BaseHttpCallback<HttpResult<SpecialEffectsResponse>>() {
                override fun onSuccess(data: HttpResult<SpecialEffectsResponse>) {
                    response = data.data
                    // A null body leaves classifyNames empty.
                    classifyNames = response?.classifyList?.map { it.name } ?: emptyList()
                    videoShowData.postValue(data.data)
                    // Runs after response is set, so the replayed event finds data and cannot be
                    // stored again.
                    dispatchPendingEvent()
                }
            }) {
            // This block clears the cache and posts null, which the LiveData accepts because it
            // was built with setAllowNullValue(true).
            response = null
            classifyNames = emptyList()
            videoShowData.postValue(null)
        }
    }

}
