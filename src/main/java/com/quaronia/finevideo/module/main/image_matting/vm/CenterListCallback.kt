/*
 * Handles the center-list response by posting its data into the view model's centerOptions, so
 * observers receive the options on the main thread.
 */
package com.quaronia.finevideo.module.main.image_matting.vm

import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingOptionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.BaseCallback

class CenterListCallback(
    private val vm: ImageMattingVM,
) : BaseCallback<HttpResult<ImageMattingOptionResponse>>() {
    override fun onSuccess(data: HttpResult<ImageMattingOptionResponse>) {
        vm.centerOptions.postValue(data.data)
    }
}
