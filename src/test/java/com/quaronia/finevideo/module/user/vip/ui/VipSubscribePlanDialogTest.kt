package com.quaronia.finevideo.module.user.vip.ui

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.awaitMain
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.module.vip.styleb.VipStyleBActivity
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import finevideo.server.ReplacementServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ConfigHelper
import unnamed.DialogState
import unnamed.PrefsStore
import unnamed.UserManager
import java.time.Duration

/** The VIP sheet as a caller opens it, against the server's replacement and the refusing payment/ad stand-ins. */
@RunWith(RobolectricTestRunner::class)
class VipSubscribePlanDialogTest {
    private lateinit var server: ReplacementServer
    private lateinit var activity: AppCompatActivity
    private var state: DialogState? = null
    private val main get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        server = ReplacementServer.start().useAsAppServer()
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.stop()

    private fun open(lockType: Int = 1): VipSubscribePlanDialog {
        val d = VipSubscribePlanDialog.newInstance(lockType, VideoEffectTrackInfo("1", "tpl", "7", lockType), dismissListener = { state = it })
        d.show(activity.supportFragmentManager, "vip")
        main.idle()
        return d
    }

    private fun <V : View> VipSubscribePlanDialog.v(id: Int): V = requireView().findViewById<V>(id)!!
    private fun VipSubscribePlanDialog.row(i: Int) = v<RecyclerView>(R.id.rv_subscribe_plan).findViewHolderForAdapterPosition(i)!!.itemView
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun View.red(id: Int) = findViewById<TextView>(id)!!.currentTextColor == Color.parseColor("#F95B66")
    private fun awaitPlans(d: VipSubscribePlanDialog, n: Int) = awaitMain { d.v<RecyclerView>(R.id.rv_subscribe_plan).adapter?.itemCount == n }
    private fun tap(d: VipSubscribePlanDialog, id: Int) { main.idleFor(Duration.ofMillis(600)); d.v<View>(id).performClick(); main.idle() }
    private fun awaitToast(text: String) = awaitMain { ShadowToast.showedToast(text) }

    @Test
    fun plansLoadFromServerThenCacheChannelsSwitchAndAgreementToggles() {
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.eg.android.AlipayGphone"; applicationInfo = ApplicationInfo().apply { packageName = this@apply.packageName }
        })
        val d = open()
        awaitPlans(d, 3)
        // first plan selected: red price, split "¥0.6/天", tag with approval icon; second: JSON price
        assertTrue(d.row(0).red(R.id.tv_plan_custom_price)); assertFalse(d.row(1).red(R.id.tv_plan_custom_price))
        assertEquals("0.6", d.row(0).text(R.id.tv_plan_custom_price)); assertEquals("/天", d.row(0).text(R.id.tv_plan_custom_price_suffix))
        assertEquals("0.27", d.row(1).text(R.id.tv_plan_custom_price)); assertEquals("限时特惠", d.row(0).text(R.id.tv_top_tag))
        assertEquals(View.VISIBLE, d.row(0).findViewById<View>(R.id.iv_img_approval)!!.visibility)
        // Alipay (first channel) checked: auto-renewal wording; WeChat tap switches and drops it
        assertTrue(d.v<CheckBox>(R.id.cb_payment_alipay).isChecked)
        assertTrue(d.v<TextView>(R.id.tv_payment_agreement).text.contains("自动续费"))
        d.v<View>(R.id.cl_payment_wechat).performClick()
        assertTrue(d.v<CheckBox>(R.id.cb_payment_wechat).isChecked); assertFalse(d.v<CheckBox>(R.id.cb_payment_alipay).isChecked)
        assertFalse(d.v<TextView>(R.id.tv_payment_agreement).text.contains("自动续费"))
        // the text before 《 toggles the agreement
        val agreement = d.v<TextView>(R.id.tv_payment_agreement)
        (agreement.text as Spanned).getSpans(0, 1, ClickableSpan::class.java)[0].onClick(agreement)
        assertTrue(d.v<CheckBox>(R.id.cb_payment_agreement).isChecked)
        // tapping the second card moves the highlight; its first channel (WeChat) is checked
        d.row(1).performClick(); main.idle()
        assertTrue(d.row(1).red(R.id.tv_plan_custom_price)); assertFalse(d.row(0).red(R.id.tv_plan_custom_price))
        assertTrue(d.v<CheckBox>(R.id.cb_payment_wechat).isChecked)
        // the list was kept: with the server down the next sheet shows it, then says the load failed
        d.dismiss(); server.stop()
        val again = open()
        awaitToast("商品列表获取失败")
        assertEquals(3, again.v<RecyclerView>(R.id.rv_subscribe_plan).adapter!!.itemCount)
    }

    @Test
    fun buyAsksRulesAgreementAndLoginThenPaymentIsRefused() {
        PrefsStore.putBoolean("showAgreementCheckBox", true)
        val d = open()
        awaitPlans(d, 3)
        // no Alipay on the phone: only WeChat, the channel rows are hidden
        assertEquals(View.GONE, d.v<View>(R.id.ll_payment_container).visibility)
        tap(d, R.id.cl_buy_vip)
        assertEquals(activity.getString(R.string.please_read_and_agree_payment_agreement), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        d.v<View>(R.id.cb_payment_agreement).performClick()
        tap(d, R.id.cl_buy_vip)
        assertEquals(activity.getString(R.string.please_login), ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        UserManager.save(LoginResponse().apply { userId = "100001"; accessToken = "token" })
        tap(d, R.id.cl_buy_vip)
        awaitToast("支付失败")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // with the A/B switch the rules come first; agreeing there pays (and is refused again)
        ShadowDialog.getLatestDialog().dismiss(); ShadowToast.reset()
        PrefsStore.putBoolean("ABTest-subscribeRuleDialog", true)
        tap(d, R.id.cl_buy_vip)
        assertNull(ShadowToast.getTextOfLatestToast())
        val popup = shadowOf(AppContext.getInstance()).latestPopupWindow.contentView
        popup.findViewById<View>(R.id.tv_btn_agree)!!.performClick()
        awaitToast("支付失败")
        d.dismiss(); main.idle()
        assertFalse(state!!.hasPay)
    }

    @Test
    fun freeMakeWithNoFillUnlocksOnlyWhenSkipOnFailIsSet() {
        val d = open(lockType = 2)
        assertEquals(View.VISIBLE, d.v<View>(R.id.fl_free_make).visibility)
        awaitToast("广告加载失败, 请稍后重试")
        ShadowToast.reset()
        tap(d, R.id.fl_free_make)
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.ad_load_failed_reloading_plz_wait)))
        awaitToast("广告加载失败, 请稍后重试")
        assertNull(state)
        PrefsStore.putBoolean(ConfigHelper.SKIP_AD_ON_FAIL, true)
        tap(d, R.id.fl_free_make)
        assertTrue(state!!.isFreeUnlocked); assertFalse(state!!.hasPay)
    }

    @Test
    fun vipCentreOpensByAbFlag() {
        val d = open()
        tap(d, R.id.iv_vip_center_entrance)
        assertEquals(VipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        PrefsStore.putBoolean("ABTest-vipPageNewStyle", true)
        tap(d, R.id.iv_vip_center_entrance)
        assertEquals(VipStyleBActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
