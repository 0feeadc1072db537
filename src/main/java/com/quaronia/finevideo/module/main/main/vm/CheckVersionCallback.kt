/*
 * Turns a successful update-check response into one of two MainVM signals: a usable update config
 * for observers, or the guest-login notification when nothing can be offered.
 */
package com.quaronia.finevideo.module.main.main.vm

import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.HttpCallback
import unnamed.StringUtils

class CheckVersionCallback(private val vm: MainVM) :
    HttpCallback<HttpResult<CheckVersionResponse>>() {

    override fun onSuccess(result: HttpResult<CheckVersionResponse>) {
        val responseData = result.data

        // A flagged update that is missing any of these three strings is treated as no update.
        if (responseData.isUpdateFlag && responseData.config != null &&
            StringUtils.isNotEmpty(responseData.config.downUrl) &&
            StringUtils.isNotEmpty(responseData.config.versionName) &&
            StringUtils.isNotEmpty(
                responseData.config.size
            )
        ) {
            vm.configLiveData.postValue(responseData.config)
        } else {
            vm.notifyGuestLogin()
        }
    }
}
