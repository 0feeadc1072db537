/*
 * Handles a successful user-detail response: the returned user record gets the access token and
 * user id already held in preferences, is saved through UserManager, and then an event with code
 * 10002 is posted on the default event bus.
 */
package com.quaronia.finevideo.module.user.vip.vm

import com.quaronia.finevideo.common.MessageEvent
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.AppConstants
import unnamed.EventBusUtil
import unnamed.HttpCallback
import unnamed.PrefsStore
import unnamed.UserManager

class UserDetailCallback : HttpCallback<HttpResult<LoginResponse>>() {
    override fun onSuccess(data: HttpResult<LoginResponse>) {
        val loginResponse = data.data
        loginResponse.accessToken = PrefsStore.getString(AppConstants.userTokenKey)
        loginResponse.userId = PrefsStore.getString(AppConstants.currentUserIdKey)
        UserManager.save(loginResponse)
        EventBusUtil.getDefault().post(MessageEvent(10002))
    }
}
