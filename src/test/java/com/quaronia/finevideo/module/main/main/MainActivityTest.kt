/*
 * Drives the main screen and MainVM under Robolectric against a ReplacementServer that each test
 * instance starts and installs as the app's server. A Catcher on the shared EventBus collects
 * every MessageEvent. Results land in process-wide singletons (PrefsStore, UserInfoManager,
 * AppContext), so each assertion waits with awaitMain until server-driven work has run. tearDown
 * unregisters the Catcher, stops the server and clears the channel property, so one test's state
 * does not reach the next.
 */
package com.quaronia.finevideo.module.main.main

import android.view.View
import android.widget.TextView
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.common.MessageEvent
import com.quaronia.finevideo.common.TabSelectEvent
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.awaitMain
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.module.main.main.vm.MainVM
import finevideo.server.ReplacementServer
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import unnamed.AppConstants
import unnamed.ChannelUtil
import unnamed.EventBusHelper
import unnamed.PrefsStore
import unnamed.UserInfoManager
import java.util.concurrent.CopyOnWriteArrayList
import com.quaronia.finevideo.module.user.vip.vm.UserDetailCallback as VipUserDetailCallback

/** The main screen and MainVM against the server's replacement: user session, update check, tab broadcast. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Subscriber for the bus. The copy-on-write list can be appended by the subscriber and read by
     * assertions without locking, and it keeps posting order, so comparing it with a list checks
     * both the events and how many there were.
     */
    class Catcher {
        val got = CopyOnWriteArrayList<MessageEvent>()
        @Subscribe fun on(e: MessageEvent) { got.add(e) }
    }

    /**
     * JUnit builds a new instance for every test method, so these initialisers give each test its
     * own server and its own registered subscriber.
     */
    private val server = ReplacementServer.start().useAsAppServer()
    private val catcher = Catcher().also { EventBusHelper.instance.register(it) }

    @After
    fun tearDown() {
        EventBusHelper.instance.unregister(catcher)
        server.stop()
        // The channel comes from a system property, which lasts for the whole process, so the
        // value "special" set below would otherwise suppress guest signals in later tests.
        System.clearProperty(ChannelUtil.CHANNEL_PROPERTY)
    }

    @Test
    fun mainScreenSignsInGuestAndShowsUpdate() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tvUpdate: TextView = activity.findViewById(R.id.tv_update)!!
        // Guest sign-in and the update banner both depend on server calls, so the test waits for
        // both before asserting anything.
        awaitMain { UserInfoManager.isLogin() && tvUpdate.visibility == View.VISIBLE }
        // After a guest sign-in the server holds exactly one user, so single() both checks that
        // and gives the id the app must have stored; the register type stored for it is 0.
        assertEquals(server.users.keys.single(), PrefsStore.getString(AppConstants.currentUserIdKey))
        assertEquals(0, PrefsStore.getInt("KEY_REGISTER_TYPE", -1))
        awaitMain { catcher.got.isNotEmpty() }
        // Comparing the whole list also catches the event being posted twice.
        assertEquals(listOf(MessageEvent(10002)), catcher.got)
        // The banner must show the server's version name 1.1.0 and its base URL, which proves the
        // update data came from this server.
        assertTrue(tvUpdate.text.contains("1.1.0") && tvUpdate.text.contains(server.baseUrl()))
    }

    @Test
    fun signedInUserIsRefreshedFromServer() {
        // The first request signs in a guest; its id and token are reused to check that the later
        // refreshes keep the same session.
        val vm = MainVM()
        vm.requestUserInfo()
        awaitMain { UserInfoManager.isLogin() }
        val id = UserInfoManager.userId!!
        val token = UserInfoManager.accessToken
        // created: the VM loads the stored user
        PrefsStore.put(UserInfoManager.USER_KEY, """{"userId":"$id","accessToken":"$token","nickname":"stored"}""")
        // Building another MainVM is enough to load the stored JSON into UserInfoManager; the
        // instance itself is not kept.
        MainVM()
        assertEquals("stored", UserInfoManager.currentUser()!!.nickname)
        // signed in: the detail is fetched and saved under the user's own id and token
        server.users.getValue(id).addProperty("nickname", "Neo")
        vm.requestUserInfo()
        awaitMain { UserInfoManager.currentUser()!!.nickname == "Neo" }
        // The refresh must not replace the session: the id and token stay the ones from the guest
        // sign-in.
        assertEquals(id, UserInfoManager.userId)
        assertEquals(token, AppContext.instance.accessToken)
        // the VIP page's callback saves the refreshed user and tells the app
        server.users.getValue(id).addProperty("vip", true)
        // The request is posted directly with the VIP page's callback; waiting for a second caught
        // event counts this callback's event on top of the one caught earlier.
        RetrofitHelper.post("nice-finevideo-service/api/user/detail", UserDeRequest(id), VipUserDetailCallback())
        awaitMain { AppContext.instance.isVip && catcher.got.size == 2 }
        assertEquals(id, UserInfoManager.userId)
    }

    @Test
    fun checkVersionFallsBackToGuestSignal() {
        // A signed-in user is saved first; in every case below the check must end with the guest
        // signal set and no config published.
        UserInfoManager.saveUserInfo(LoginResponse().apply { userId = "1"; accessToken = "t" })
        fun vmAfterCheck(): MainVM = MainVM().also {
            it.checkVersion()
            awaitMain { it.guestLoginLiveData.value == true }
            assertNull(it.configLiveData.value)
        }
        // skipped once after the VIP page asked for it
        PrefsStore.putBoolean("needToCheckVersionInVipPage", true)
        vmAfterCheck()
        // The flag is consumed: it reads false afterwards even with a default of true, so the skip
        // happens only once.
        assertTrue(!PrefsStore.getBoolean("needToCheckVersionInVipPage", true))
        // no newer version
        server.data("core.json").asJsonObject.getAsJsonObject("appUpdate").addProperty("versionCode", 1)
        vmAfterCheck()
        // server down
        server.stop()
        val vm = vmAfterCheck()
        // tab selection is broadcast
        vm.onTabSelected(TabSelectEvent(7))
        // Pending main-looper work is run so the LiveData holds the tab before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(7, vm.tabSelectLiveData.value!!.tabListId)
        // special channels get no guest signal
        System.setProperty(ChannelUtil.CHANNEL_PROPERTY, "special")
        val special = MainVM()
        special.notifyGuestLogin()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(special.guestLoginLiveData.value)
    }
}
