/*
 * Exercises the VIP purchase sheet and related dialogs under Robolectric, hosted in a bare
 * AppCompatActivity and backed by a ReplacementServer. It covers the plan list and banner, payment
 * channels, agreement text, the buy flow, free unlock by ad, the rule popup, the coupon picker and
 * the index strip. open() shows the sheet and keeps whatever its dismiss listener reports in
 * state, which later asserts read. Helpers find views by id on the sheet or its rows, wait for
 * server-driven results with awaitMain, and read started activities from the host's shadow.
 * Preferences set partway through a test (A/B flags, the agreement checkbox, skip-on-fail) change
 * how the later taps in that test behave.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.awaitMain
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.module.user.vip.adapter.VipBannerAdapter
import com.quaronia.finevideo.module.user.vip.bean.OwnedCouponsBean
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.module.vip.styleb.VipStyleBActivity
import com.quaronia.finevideo.mvp.model.bean.AgreementDto
import com.quaronia.finevideo.ui.activity.CommonH5Activity
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import finevideo.server.ReplacementServer
import finevideo.server.SdkEndpoints
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AgreementUrlUtil
import unnamed.ChannelUtil
import unnamed.ConfigHelper
import unnamed.DialogState
import unnamed.PlanIndexItem
import unnamed.PrefsStore
import unnamed.UserManager
import java.time.Duration

/** The VIP sheet (server's replacement, refusing pay/ad stand-ins), rule popup, coupon picker, feature strip. */
@RunWith(RobolectricTestRunner::class)
class VipPurchaseTest {
    /**
     * Each test instance starts its own server, and tearDown stops it.
     */
    private val server = ReplacementServer.start().useAsAppServer()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Written by the sheet's dismiss listener; null means the sheet has not reported yet.
     */
    private var state: DialogState? = null
    /**
     * Shadow of the main looper: idle() runs due tasks, and idleFor() also advances the clock so
     * delayed tasks run.
     */
    private val main get() = shadowOf(Looper.getMainLooper())

    @After
    fun tearDown() = server.stop()

    /**
     * lockType goes both to the sheet and into the track info. idle() after show lets the fragment
     * create its view before any lookup.
     */
    private fun open(lockType: Int = 1) = VipSubscribePlanDialog.newInstance(lockType, VideoEffectTrackInfo("1", "tpl", "7", lockType), dismissListener = { state = it })
        .also { it.show(activity.supportFragmentManager, "vip"); main.idle() }

    private fun <V : View> VipSubscribePlanDialog.v(id: Int): V = requireView().findViewById<V>(id)!!
    /**
     * The row must already be bound, which awaitPlans makes sure of for the plan list.
     */
    private fun VipSubscribePlanDialog.row(i: Int) = v<RecyclerView>(R.id.rv_subscribe_plan).findViewHolderForAdapterPosition(i)!!.itemView
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /**
     * A row counts as selected when its price text has this colour; the index strip below uses the
     * same value for its selected row.
     */
    private fun View.red() = findViewById<TextView>(R.id.tv_plan_custom_price)!!.currentTextColor == Color.parseColor("#F95B66")
    /**
     * A loaded plan list holds exactly three items.
     */
    private fun awaitPlans(d: VipSubscribePlanDialog) = awaitMain { d.v<RecyclerView>(R.id.rv_subscribe_plan).adapter?.itemCount == 3 }
    /**
     * The clock is advanced 600 ms before each click, then idled, so work the click queued has run
     * before the next assert.
     */
    private fun tap(d: VipSubscribePlanDialog, id: Int) { main.idleFor(Duration.ofMillis(600)); d.v<View>(id).performClick(); main.idle() }
    private fun awaitToast(text: String) = awaitMain { ShadowToast.showedToast(text) }
    /**
     * nextStartedActivity takes the next intent off the queue, so each call returns a new intent,
     * or null when nothing more was started.
     */
    private fun started() = shadowOf(activity).nextStartedActivity?.component?.className
    private fun checked(d: VipSubscribePlanDialog, id: Int) = d.v<CheckBox>(id).isChecked
    private fun <V : View> View.f(id: Int): V = findViewById<V>(id)!!
    private fun <V : View> LoginActivity.f(id: Int): V = findViewById<V>(id)!!
    private fun banner(d: VipSubscribePlanDialog) = (d.v<ViewGroup>(R.id.banner).getChildAt(0) as ViewPager2).adapter as VipBannerAdapter
    /**
     * Clicks the ClickableSpan under the first character of word, checks that CommonH5Activity was
     * started, and returns its h5Url extra.
     */
    private fun openedBy(t: TextView, word: String): String? {
        val at = t.text.indexOf(word)
        (t.text as Spanned).getSpans(at, at + 1, ClickableSpan::class.java).single().onClick(t)
        return shadowOf(activity).nextStartedActivity.also { assertEquals(CommonH5Activity::class.java.name, it.component!!.className) }.getStringExtra("h5Url")
    }

    @Test
    fun plansAndBannerLoadFromServerThenCacheChannelsSwitchAndAgreementToggles() {
        // Registering the Alipay package with the shadow package manager makes the sheet treat it
        // as installed, so both payment channels show.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.eg.android.AlipayGphone"; applicationInfo = ApplicationInfo().apply { packageName = this@apply.packageName }
        })
        val d = open()
        awaitPlans(d)
        // first plan selected; prices from "¥0.6/天" and configJson
        assertTrue(d.row(0).red()); assertFalse(d.row(1).red())
        assertEquals("0.6", d.row(0).text(R.id.tv_plan_custom_price)); assertEquals("0.27", d.row(1).text(R.id.tv_plan_custom_price))
        assertEquals("限时特惠", d.row(0).text(R.id.tv_top_tag))
        // The banner loads separately from the plans, so it is awaited on its own.
        awaitMain { banner(d).itemCount > 0 }
        assertEquals(listOf("会员专享特效"), banner(d).data.map { it.title })
        // Alipay checked: auto-renewal wording, each agreement opens its page; the WeChat-only plan and WeChat drop it
        val agreement = d.v<TextView>(R.id.tv_payment_agreement)
        assertTrue(checked(d, R.id.cb_payment_alipay)); assertTrue(agreement.text.contains("自动续费"))
        // Each agreement named in the text links to the URL that AgreementUrlUtil gives for the
        // current channel.
        assertEquals(AgreementUrlUtil.getPaymentAgreementUrl(ChannelUtil.getChannel()), openedBy(agreement, "付费协议"))
        assertEquals(AgreementUrlUtil.getAutoRenewalAgreementUrl(ChannelUtil.getChannel()), openedBy(agreement, "自动续费服务协议"))
        // On row 2 the text drops to a single agreement, with the app name placed inside the
        // brackets.
        d.row(2).performClick(); main.idle()
        assertEquals("开通会员代表接受《${activity.getString(R.string.app_name)}付费协议》", agreement.text.toString())
        // Returning to row 0 and choosing WeChat unchecks Alipay.
        d.row(0).performClick(); main.idle()
        d.v<View>(R.id.cl_payment_wechat).performClick()
        assertTrue(checked(d, R.id.cb_payment_wechat)); assertFalse(checked(d, R.id.cb_payment_alipay))
        assertFalse(agreement.text.contains("自动续费"))
        // the text before 《 toggles the agreement
        (agreement.text as Spanned).getSpans(0, 1, ClickableSpan::class.java)[0].onClick(agreement)
        assertTrue(checked(d, R.id.cb_payment_agreement))
        // second card: highlight moves, its first channel (WeChat) checked
        d.row(1).performClick(); main.idle()
        assertTrue(d.row(1).red()); assertFalse(d.row(0).red()); assertTrue(checked(d, R.id.cb_payment_wechat))
        // server down: the next sheet shows the kept list
        d.dismiss(); server.stop()
        val again = open()
        awaitToast("商品列表获取失败")
        assertEquals(3, again.v<RecyclerView>(R.id.rv_subscribe_plan).adapter!!.itemCount)
        assertEquals(0, banner(again).itemCount)
    }

    @Test
    fun buyAsksRulesAgreementAndLoginThenPaymentIsRefused() {
        // With this pref the agreement checkbox is shown and must be ticked before a buy goes
        // ahead.
        PrefsStore.putBoolean("showAgreementCheckBox", true)
        val d = open()
        awaitPlans(d)
        // no Alipay installed: WeChat only, rows hidden
        assertEquals(View.GONE, d.v<View>(R.id.ll_payment_container).visibility)
        // The first buy is refused with the agreement toast, and no activity is started.
        tap(d, R.id.cl_buy_vip)
        assertEquals(activity.getString(R.string.please_read_and_agree_payment_agreement), ShadowToast.getTextOfLatestToast())
        assertNull(started())
        d.v<View>(R.id.cb_payment_agreement).performClick()
        // a guest is not signed in for the buy: the SMS sign-in on the login page lets it go on
        UserManager.save(LoginResponse().apply { userId = "100001"; accessToken = "token"; registerType = 0 })
        tap(d, R.id.cl_buy_vip)
        assertEquals(activity.getString(R.string.please_login), ShadowToast.getTextOfLatestToast())
        // The login page is built from the intent the sheet started, so it receives the same
        // extras.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val phone = "13900139000"
        login.f<EditText>(R.id.et_login_phone).setText(phone)
        login.f<View>(R.id.btn_login_send_code).performClick()
        // SdkEndpoints.SENT_CODES records the code sent to each phone, and that code is typed back
        // in.
        awaitMain { SdkEndpoints.SENT_CODES[phone] != null }
        login.f<EditText>(R.id.et_login_code).setText(SdkEndpoints.SENT_CODES[phone])
        login.f<View>(R.id.btn_login).performClick()
        // registerType changes to 1 once the SMS sign-in succeeds, which lets the next buy
        // proceed.
        awaitMain { UserManager.currentUser()!!.registerType == 1 }
        tap(d, R.id.cl_buy_vip)
        // The payment fails with its toast while a dialog is still showing.
        awaitToast("支付失败")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // A/B switch: rules first, agreeing pays
        ShadowDialog.getLatestDialog().dismiss(); ShadowToast.reset()
        // With ABTest-subscribeRuleDialog on, a buy first shows the rule popup and no toast;
        // pressing its agree button goes on to payment.
        PrefsStore.putBoolean("ABTest-subscribeRuleDialog", true)
        tap(d, R.id.cl_buy_vip)
        assertNull(ShadowToast.getTextOfLatestToast())
        shadowOf(AppContext.getInstance()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_btn_agree)!!.performClick()
        awaitToast("支付失败")
        d.dismiss(); main.idle()
        // hasPay stays false because no payment succeeded.
        assertFalse(state!!.hasPay)
    }

    @Test
    fun freeMakeWithNoFillUnlocksOnlyWhenSkipOnFailIsSet() {
        // lockType 2 shows the free-make button, and an ad load starts when the sheet opens and
        // fails with the toast.
        val d = open(lockType = 2)
        assertEquals(View.VISIBLE, d.v<View>(R.id.fl_free_make).visibility)
        awaitToast("广告加载失败, 请稍后重试")
        ShadowToast.reset()
        // A tap after the failed load shows the reloading message and tries again, which fails
        // again. state stays null, so the sheet did not dismiss.
        tap(d, R.id.fl_free_make)
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.ad_load_failed_reloading_plz_wait)))
        awaitToast("广告加载失败, 请稍后重试")
        assertNull(state)
        // With SKIP_AD_ON_FAIL set, the same failure unlocks for free: state reports
        // isFreeUnlocked without any payment.
        PrefsStore.putBoolean(ConfigHelper.SKIP_AD_ON_FAIL, true)
        tap(d, R.id.fl_free_make)
        assertTrue(state!!.isFreeUnlocked); assertFalse(state!!.hasPay)
    }

    @Test
    fun vipCentreOpensByAbFlag() {
        val d = open()
        // Without the flag the entrance opens VipActivity; with ABTest-vipPageNewStyle set it
        // opens VipStyleBActivity.
        tap(d, R.id.iv_vip_center_entrance)
        assertEquals(VipActivity::class.java.name, started())
        PrefsStore.putBoolean("ABTest-vipPageNewStyle", true)
        tap(d, R.id.iv_vip_center_entrance)
        assertEquals(VipStyleBActivity::class.java.name, started())
    }

    @Test
    fun ruleStyleBLinksOpenH5AndAgreeRunsOnlyAfterThreeSeconds() {
        var agreed = false
        // agreed records whether the callback ran; the AgreementDto strings must appear in the
        // popup's content.
        SubscribeRuleStyleBDialog.show(activity, { agreed = true }, AgreementDto("首月18元", "次月起每月18元"))
        main.idle()
        val popup = shadowOf(AppContext.getInstance()).latestPopupWindow
        val content = popup.contentView.f<TextView>(R.id.tv_content)
        val links = (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        // The second of the two links opens the auto-renewal agreement page.
        links[1].onClick(content)
        val h5 = shadowOf(activity).nextStartedActivity
        assertEquals(CommonH5Activity::class.java.name, h5.component!!.className)
        assertTrue(h5.getStringExtra("h5Url")!!.contains("auto_renewal_agreement"))
        val agree = popup.contentView.f<TextView>(R.id.tv_btn_agree)
        // A click before the countdown ends changes nothing: the title and text stay, and agreed
        // remains false.
        agree.performClick()
        assertEquals("使用订阅规则说明", popup.contentView.f<TextView>(R.id.tv_title).text.toString())
        assertTrue(content.text.contains("首月18元"))
        assertEquals("请先阅读规则（3s）", agree.text.toString()); assertFalse(agree.isClickable)
        // The countdown starts at 3 s. After 2.9 s it reads 1 s; at 3.1 s in total the button
        // becomes clickable with its final label.
        main.idleFor(Duration.ofMillis(2900))
        assertEquals("请先阅读规则（1s）", agree.text.toString()); assertFalse(agree.isClickable)
        main.idleFor(Duration.ofMillis(200))
        assertEquals("同意并支付", agree.text.toString()); assertTrue(agree.isClickable)
        assertFalse(agreed)
        // Only this click runs the callback and closes the popup.
        agree.performClick(); main.idle()
        assertTrue(agreed); assertFalse(popup.isShowing)
    }

    @Test
    fun couponShowsFirstTogglesAndReportsOnDismiss() {
        var reported: Boolean? = null
        // Two coupons are passed, and the first one's denomination, 10, is shown.
        val coupons = OwnedCouponsBean(listOf(OwnedCouponsBean.Item("10"), OwnedCouponsBean.Item("5")))
        val dialog = VIPCouponSelectDialog(false, coupons, onSelectedListener = { reported = it })
        dialog.show(activity.supportFragmentManager, "coupon"); main.idle()
        val root = dialog.requireView()
        assertEquals("10", root.f<TextView>(R.id.tv_coupon_denomination).text.toString())
        // Clicking the card ticks it, and closing the sheet reports that ticked state, true, to
        // the listener.
        root.f<View>(R.id.cl_coupon_container).performClick()
        assertTrue(root.f<CheckBox>(R.id.cb_select).isChecked)
        root.f<View>(R.id.iv_btn_close).performClick(); main.idle()
        assertEquals(true, reported)
        // an open sheet survives the system recreating its host
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        VIPCouponSelectDialog(false, coupons).show(host.get().supportFragmentManager, "coupon"); main.idle()
        // This dialog is created without a listener. After recreate() the fragment manager must
        // find a restored VIPCouponSelectDialog under the same tag.
        host.recreate()
        assertTrue(host.get().supportFragmentManager.findFragmentByTag("coupon") is VIPCouponSelectDialog)
    }

    @Test
    fun indexStripMarksTheSelectedFeature() {
        // The adapter sits in a RecyclerView set as the content view, so its rows are laid out and
        // bound.
        val adapter = SubscribePlanIndexAdapter()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        adapter.setNewData(listOf("年龄变换", "秒变发型").map { PlanIndexItem(R.drawable.ic_vip_close, R.drawable.ic_vip_badge, it) })
        // For both rows, the selected one gets the highlight colour and its marker, while the
        // other gets the plain colour with no marker. The left space shows only on row 0.
        fun check(selected: Int) {
            main.idle()
            for (i in 0..1) {
                val row = list.findViewHolderForAdapterPosition(i)!!.itemView
                assertEquals(Color.parseColor(if (i == selected) "#F95B66" else "#919299"), row.f<TextView>(R.id.tv_index).currentTextColor)
                assertEquals(if (i == selected) View.VISIBLE else View.GONE, row.f<View>(R.id.iv_index_selected).visibility)
                assertEquals(if (i == 0) View.VISIBLE else View.GONE, row.f<View>(R.id.space_left).visibility)
            }
        }
        check(0)
        adapter.setSelectedPosition(1); check(1)
        // Position 5 is beyond the two items, so the selection stays at 1.
        adapter.setSelectedPosition(5); check(1)
    }
}
