/*
 * Stores the mask info response in a plain field rather than LiveData, so readers must check
 * maskInfo themselves; it stays null until a success.
 */
package com.quaronia.finevideo.module.main.image_matting.vm

import com.quaronia.finevideo.module.main.image_matting.bean.MaskInfoResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.BaseCallback

class MaskInfoCallback(
    private val vm: ImageMattingVM,
) : BaseCallback<HttpResult<MaskInfoResponse>>() {
    override fun onSuccess(data: HttpResult<MaskInfoResponse>) {
        vm.maskInfo = data.data
    }
}
