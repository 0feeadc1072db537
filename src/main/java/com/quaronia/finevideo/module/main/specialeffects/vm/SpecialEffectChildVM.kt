/*
 * Keeps the face icons for a special-effects child screen, publishes them through one-shot
 * UnPeekLiveData, and turns a TabSelectEvent into a scroll position. setFaceIcons updates the
 * cached list and the observable together. selectTab looks up the event's tab id among the icon
 * ids, posts the match on scrollIndexLiveData, and parks the event while the list is empty.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.ViewModel

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.common.TabSelectEvent
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon

class SpecialEffectChildVM : ViewModel() {
    private var selectedIndex: Int = 0

    private var pendingEvent: TabSelectEvent? = null

    private val faceIconsLiveData: UnPeekLiveData<List<FaceIcon>> =
        UnPeekLiveData(emptyList())

    private var faceIcons: List<FaceIcon> = emptyList()

    /**
     * -1 means no scroll has been requested yet; only indexes that are found get posted.
     */
    private val scrollIndexLiveData: UnPeekLiveData<Int> = UnPeekLiveData(-1)

    private var tabNames: List<String> = emptyList()

    private fun handlePendingEvent() {
        pendingEvent?.let {
            selectTab(it)
            setPendingEvent(null)
        }
    }

    fun selectTab(event: TabSelectEvent) {
        // Icons not loaded yet: remember the event until they are
        if (faceIcons.isEmpty()) {
            pendingEvent = event
            return
        }

        // With icon ids [3, 8] and tabListId 8, the index 1 is posted; an unmatched id posts
        // nothing and the event is dropped.
        val index = faceIcons.indexOfFirst { it.id == event.tabListId }
        if (index != -1) {
            scrollIndexLiveData.postValue(index)
        }

        pendingEvent = null
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun getFaceIcons(): List<FaceIcon> = faceIcons

    fun getFaceIconsLiveData(): ProtectedUnPeekLiveData<List<FaceIcon>> = faceIconsLiveData

    fun setFaceIcons(list: List<FaceIcon>) {
        // postValue delivers asynchronously on the main thread, while getFaceIcons can read the
        // cached list at once.
        faceIcons = list
        faceIconsLiveData.postValue(list)
    }

    fun getTabNames(): List<String> = tabNames

    fun getPendingEvent(): TabSelectEvent? = pendingEvent

    fun setPendingEvent(event: TabSelectEvent?) {
        pendingEvent = event
    }

    fun getSelectedIndex(): Int = selectedIndex

    fun setTabNames(names: List<String>) {
        tabNames = names
    }

    fun getScrollIndexLiveData(): UnPeekLiveData<Int> = scrollIndexLiveData
}
