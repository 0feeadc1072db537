/*
 * Posts the top option list from a successful response into topOptions, so observers receive it on
 * the main thread.
 */
package com.quaronia.finevideo.module.main.image_matting.vm

import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingOptionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.BaseCallback

class TopListCallback(
    private val vm: ImageMattingVM,
) : BaseCallback<HttpResult<ImageMattingOptionResponse>>() {
    override fun onSuccess(data: HttpResult<ImageMattingOptionResponse>) {
        vm.topOptions.postValue(data.data)
    }
}
