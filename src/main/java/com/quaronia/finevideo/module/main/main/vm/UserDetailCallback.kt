/*
 * Completes a user-detail response with the stored access token and the user id captured at
 * request time, then saves it through UserInfoManager, replacing whatever those two fields held.
 */
package com.quaronia.finevideo.module.main.main.vm

import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.AppConstants
import unnamed.HttpCallback
import unnamed.PrefsStore
import unnamed.UserInfoManager

class UserDetailCallback(private val userId: String?) :
    HttpCallback<HttpResult<LoginResponse>>() {

    override fun onSuccess(result: HttpResult<LoginResponse>) {
        val token = PrefsStore.getString(AppConstants.userTokenKey)
        result.data.accessToken = token
        result.data.userId = userId
        UserInfoManager.saveUserInfo(result.data)
    }

}
