/*
 * Holds the main screen's user, tab and update state and starts its background requests.
 * Construction reads the VIP-page version flag once and launches a user-info sync. requestUserInfo
 * picks between a detail refresh and a guest login. checkVersion either skips the server or asks
 * it. Results reach observers through configLiveData, guestLoginLiveData and the tab LiveData.
 */
package com.quaronia.finevideo.module.main.main.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.common.MessageEvent
import com.quaronia.finevideo.common.TabSelectEvent
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ChannelUtil
import unnamed.EventBusHelper
import unnamed.HttpCallback
import unnamed.PrefsStore
import unnamed.UserInfoManager

class MainVM : ViewModel() {
    var guestLoggedIn: Boolean = false
    var userId: String? = null
    var accessToken: String? = null
    var inviteCode: String? = null
    var pendingDeepLink: String? = null
    var tabSelectEvent: TabSelectEvent? = null
    var guestMode: Boolean = false
    var selectedTab: Int = -1
    var pendingTabIndex: Int = -1

    /**
     * Read once when the ViewModel is built. checkVersion clears the stored flag but keeps using
     * this value, so every call on this instance makes the same skip decision.
     */
    private val needCheckVersionInVip =
        PrefsStore.getBoolean("needToCheckVersionInVipPage")
    val configLiveData: MutableLiveData<CheckVersionResponse.Config> = MutableLiveData()
    val guestLoginLiveData: MutableLiveData<Boolean> = MutableLiveData()

    init {
        viewModelScope.launch {
            UserInfoManager.syncUserInfo()
        }
    }

    /**
     * The writable side is private and exposed only through the read-only type below, so only this
     * class posts tab events.
     */
    private val tabSelectData: UnPeekLiveData<TabSelectEvent> = UnPeekLiveData()
    val tabSelectLiveData: ProtectedUnPeekLiveData<TabSelectEvent>
        get() = tabSelectData

    /**
     * The event is stored before the asynchronous post, so the latest selection can be read at
     * once.
     */
    fun onTabSelected(event: TabSelectEvent) {
        tabSelectEvent = event
        tabSelectData.postValue(event)
    }

    /**
     * Does nothing on special channels or when no user is logged in; it never posts false.
     */
    fun notifyGuestLogin() {
        if (ChannelUtil.isSpecialChannel()) {
            return
        }
        if (UserInfoManager.isLogin()) {
            guestLoginLiveData.postValue(true)
        }
    }

    private fun loginForGuest() = viewModelScope.launch(Dispatchers.IO) {
        val loginRequest = LoginRequest(0) // 0 with no account info as guest

        RetrofitHelper.post(
            "nice-finevideo-service/api/login/",
            loginRequest,
            object : HttpCallback<HttpResult<LoginResponse>>() {
                // Saves the returned user, stores its register type and broadcasts event 10002;
                // failures are only printed.
                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    UserInfoManager.saveUserInfo(result.data)
                    PrefsStore.putInt(
                        "KEY_REGISTER_TYPE",
                        result.data.registerType
                    )
                    EventBusHelper.instance.post(MessageEvent(10002))
                }
            }
        ) { error ->
            error.printStackTrace()
        }
    }

    /**
     * Both helpers start their own coroutines in viewModelScope, so this returns without waiting
     * for either request.
     */
    fun requestUserInfo() = viewModelScope.launch(Dispatchers.IO) { // 使用 launch 启动协程
        if (AppContext.instance.isLoggedIn) {
            getUserDetail()
        } else {
            loginForGuest()
        }
    }

    fun getUserDetail() = viewModelScope.launch(Dispatchers.IO) {
        val token = AppContext.instance.accessToken
        // A null or empty token ends the call before any request, which also keeps the token!!
        // below from throwing.
        if (TextUtils.isEmpty(token)) {
            return@launch
        }

        val userRequest = UserDeRequest(token!!)
        // The user id is read now, at request time, and the callback writes it back into the
        // response.
        RetrofitHelper.post(
            "nice-finevideo-service/api/user/detail",
            userRequest,
            UserDetailCallback(UserInfoManager.userId)
        ) { e ->
            e.printStackTrace()
        }
    }

    fun checkVersion() = viewModelScope.launch(Dispatchers.IO) {
        // 清除标记；构造时读到的值仍决定本次是否跳过版本检查
        PrefsStore.putBoolean("needToCheckVersionInVipPage", false)

        if (needCheckVersionInVip) {
            // 跳过版本检查
            notifyGuestLogin()
        } else {
            // Without an update, the callback calls notifyGuestLogin, and the error lambda below
            // does the same, so every path with no update ends there.
            RetrofitHelper.post(
                "nice-finevideo-service/api/sys/app/update", BaseRequestData(),
                CheckVersionCallback(this@MainVM)
            ) { e ->
                e.printStackTrace()
                notifyGuestLogin()
            }
        }
    }
}
