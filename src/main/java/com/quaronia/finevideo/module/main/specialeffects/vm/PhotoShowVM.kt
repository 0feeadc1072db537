/*
 * Loads photo-studio tabs from the classify endpoint, caches them with their names, and publishes
 * them through one-shot UnPeekLiveData. A tab-selection event that arrives before any tabs exist
 * is parked in pendingEvent and replayed after a successful fetch. selectTab turns the event's tab
 * id into a list position and posts it on scrollIndexLiveData. Callers call fetchTabs, observe the
 * tab items, and send TabSelectEvent through selectTab.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.ViewModel

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.common.TabSelectEvent
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.TemplatePhotoStudioTabListRequest
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.module.main.template.bean.TemplatePhotoStudioTabResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult

import unnamed.RequestCallback

class PhotoShowVM : ViewModel() {

    private var selectedIndex: Int = 0

    /**
     * Holds at most one unresolved selection, so a newer selectTab call made before loading
     * replaces the older one.
     */
    private var pendingEvent: TabSelectEvent? = null

    private val tabItemsLiveData: UnPeekLiveData<List<PhotoStudioTabItem>> =
        UnPeekLiveData(emptyList())

    /**
     * Starts at -1, meaning no scroll has been requested; only indexes that actually match are
     * posted later.
     */
    private val scrollIndexLiveData: UnPeekLiveData<Int> = UnPeekLiveData(-1)

    private var tabItemList: List<PhotoStudioTabItem> = emptyList()

    private var tabNames: List<String> = emptyList()

    /**
     * Replays the parked event. If the list is still empty, selectTab parks the event again, and
     * the following null clears it, so the event is dropped.
     */
    private fun handlePendingEvent() {
        pendingEvent?.let {
            selectTab(it)
            setPendingEvent(null)
        }
    }

    fun selectTab(event: TabSelectEvent) {
        // Tabs not loaded yet: remember the event until they are
        if (tabItemList.isEmpty()) {
            pendingEvent = event
            return
        }

        // Maps the id to a position: with ids [5, 9, 12] and tabListId 9 the result is 1, while id
        // 7 gives -1 and nothing is posted.
        val index = tabItemList.indexOfFirst { it.id == event.tabListId }
        if (index != -1) {
            scrollIndexLiveData.postValue(index)
        }

        // Cleared even when no tab matched, so an unknown id is not retried.
        pendingEvent = null
    }

    /**
     * forceRefresh skips the cache; otherwise a non-empty list is re-posted without a network
     * call.
     */
    fun fetchTabs(forceRefresh: Boolean = false) {
        if (forceRefresh || tabItemList.isEmpty()) {
            RetrofitHelper.requestApi(
                "nice-finevideo-service/api/classify/getClassifyInfo",
                TemplatePhotoStudioTabListRequest(),
                object : RequestCallback<HttpResult<TemplatePhotoStudioTabResponse>>() {
                    override fun onSuccess(data: HttpResult<TemplatePhotoStudioTabResponse>) {
                        val response = data.data
                        // The cache must be filled before handlePendingEvent, because selectTab
                        // searches tabItemList.
                        setTabItemList(response)
                        setTabNames(getTabItemList().map { tab -> tab.name })
                        tabItemsLiveData.postValue(response)
                        handlePendingEvent()
                    }
                }
            ) {
                // The trailing block empties both caches and posts an empty list, so the next
                // fetchTabs call requests the tabs again.
                tabItemList = emptyList()
                tabNames = emptyList()
                tabItemsLiveData.postValue(emptyList())
            }
        } else {
            tabItemsLiveData.postValue(tabItemList)
        }
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun setTabItemList(list: List<PhotoStudioTabItem>) {
        tabItemList = list
    }

    fun getTabItemList(): List<PhotoStudioTabItem> = tabItemList

    fun getSelectedIndex(): Int = selectedIndex

    fun getTabItemsLiveData(): ProtectedUnPeekLiveData<List<PhotoStudioTabItem>> = tabItemsLiveData

    fun getScrollIndexLiveData(): UnPeekLiveData<Int> = scrollIndexLiveData

    fun setPendingEvent(event: TabSelectEvent?) {
        pendingEvent = event
    }

    fun setTabNames(names: List<String>) {
        tabNames = names
    }

    fun getTabNames(): List<String> = tabNames

    fun getPendingEvent(): TabSelectEvent? = pendingEvent
}
