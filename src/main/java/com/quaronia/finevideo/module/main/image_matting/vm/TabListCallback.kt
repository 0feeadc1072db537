/*
 * Applies a tab-list response in order: it posts the list, stores it for matching, rebuilds
 * tabNames and replays any queued tab selection, then saves the list as JSON in preferences.
 */
package com.quaronia.finevideo.module.main.image_matting.vm

import com.google.gson.Gson
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.BaseCallback
import unnamed.PrefsStore

class TabListCallback(
    private val vm: ImageMattingVM,
) : BaseCallback<HttpResult<ImageMattingTabResponse>>() {
    override fun onSuccess(data: HttpResult<ImageMattingTabResponse>) {
        vm.tabItems.postValue(data.data)
        vm.tabResponse = data.data
        vm.tabNames.clear()
        vm.tabNames.addAll(data.data.map { it.name })
        // This runs after tabResponse is set, so the replayed event finds the list instead of
        // being queued again.
        vm.dispatchPendingEvent()
        try {
            val listType = TabListTypeToken().type
            val json = Gson().toJson(data.data, listType)
            PrefsStore.put("imageMattingTabList", json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
