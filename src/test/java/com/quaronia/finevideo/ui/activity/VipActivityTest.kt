/*
 * Drives the VIP subscription pages under Robolectric against a ReplacementServer that each test
 * instance starts and installs as the app server. Each test opens an activity through open, then
 * waits with awaitMain until server results reach the UI, and reads plan cards by adapter position
 * through card, text and color. Background video checks read the player by reflection and compare
 * its ShadowMediaPlayer data source with paths registered by media. PrefsStore values are written
 * before a page is opened, so they are in place when the page sets itself up.
 */
package com.quaronia.finevideo.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.awaitMain
import com.quaronia.finevideo.module.user.vip.vm.VipSubscribePlanViewModel
import com.quaronia.finevideo.module.vip.styleb.VipStyleBActivity
import com.quaronia.finevideo.ui.widget.media
import com.quaronia.finevideo.utils.FileUtils
import com.quaronia.finevideo.vm.VipVM
import com.telmeno.core.base.services.function.FunctionInnerBuy
import finevideo.server.ReplacementServer
import java.io.File
import org.robolectric.util.ReflectionHelpers
import android.media.MediaPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import unnamed.PrefsStore

/** The VIP centre pages as the sheet opens them, against the server's replacement and the refusing payment stand-in. */
@RunWith(RobolectricTestRunner::class)
class VipActivityTest {
    /**
     * JUnit builds a new instance for every test method, so every test gets a server started fresh
     * at construction.
     */
    private val server = ReplacementServer.start().useAsAppServer()

    /**
     * Runs after every test, including the one that already stopped the server itself to make
     * requests fail.
     */
    @After
    fun tearDown() = server.stop()

    /**
     * setClass points whatever intent the caller passes at c, so callers only add extras. setup
     * runs create, start and resume before get returns the activity.
     */
    private fun <T : VipActivity> open(c: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(c, intent.setClass(AppContext.getInstance(), c)).setup().get()

    /**
     * Both non-null assertions throw if the list or the holder at position i is not laid out yet,
     * so callers wait with awaitMain for the holder before calling this.
     */
    private fun VipActivity.card(i: Int): View =
        findViewById<RecyclerView>(R.id.rv_subscribe_plan)!!.findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Throws if the view has no TextView with that id, so a missing field fails the check instead
     * of comparing against null.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun View.color(id: Int) = findViewById<TextView>(id)!!.currentTextColor
    /** The MediaPlayer behind a view's Aliyun player (its field [field]). */
    private fun mediaPlayer(view: View, field: String): MediaPlayer =
        ReflectionHelpers.getField(ReflectionHelpers.getField<Any>(view, field), "mediaPlayer")

    /**
     * Reads the player field of the background video view, then its shadow's data source, which
     * equals DataSource.toDataSource(path) for the clip the page chose.
     */
    private fun VipActivity.playing() = shadowOf(mediaPlayer(findViewById(R.id.video_vip_background)!!, "player")).dataSource

    @Test
    fun pageReadsExtrasShowsServerPlansRecordsVersionAndSelects() {
        // With this flag set the version label must become visible, which is checked in the wait
        // below.
        PrefsStore.putBoolean("needToCheckVersionInVipPage", true)
        // The result file is given content and its path is passed as the resultFilePath extra.
        val result = File.createTempFile("result", ".mp4").apply { writeText("x") }
        // The tab clips are placed under the root dir's volcengine folder with these exact names,
        // so the page finds them; media registers each clip at 1000 ms.
        val videos = File(FileUtils.getRootDir(), "volcengine").apply { mkdirs() }
        val tab0 = media(1000, File(videos, "vip_background_video6.mp4"))
        val tab2 = media(1000, File(videos, "vip_background_video1.mp4"))
        val a = open(VipActivity::class.java, Intent().putExtra("key_track_source", "sheet")
            .putExtra("templateId", "7").putExtra("resultFilePath", result.path).putExtra("isFullVip", true)
            .putExtra("outOfTrialMode", true).putExtra("key_action_type", 3))
        val vm = a.vm
        // trackSource is copied into orderSource, and templateType reads 1 although no extra sets
        // it.
        assertEquals(listOf("sheet", "sheet", 1, "7", true, true, 3),
            listOf(vm.trackSource, vm.orderSource, vm.templateType, vm.templateId, vm.isFullVip, vm.outOfTrialMode, vm.actionType))
        val rvRecord = a.findViewById<RecyclerView>(R.id.rv_recent_vip_record)!!
        // Plans, recent records and the version label come from separate server results, so all
        // three are awaited in one condition.
        awaitMain { a.planAdapter.itemCount == 3 && rvRecord.visibility == View.VISIBLE && a.findViewById<View>(R.id.tv_version)!!.visibility == View.VISIBLE }
        // The record holder only exists after a layout pass, which can come later than the
        // visibility change.
        awaitMain { rvRecord.findViewHolderForAdapterPosition(0) != null }
        assertEquals("小**学 1分钟前开通了年卡会员", (rvRecord.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text)
        assertTrue(a.findViewById<TextView>(R.id.tv_version)!!.text.contains("1.1.0"))
        // cards: price split from "¥0.6/天", from configJson, and a card without tag
        val c0 = a.card(0)
        assertEquals(listOf("连续包月", "¥", "0.6", "/天", "限时特惠", "首月¥18"), listOf(c0.text(R.id.tv_plan_name),
            c0.text(R.id.tv_plan_custom_price_rmb_unit_prefix), c0.text(R.id.tv_plan_custom_price),
            c0.text(R.id.tv_plan_custom_price_suffix), c0.text(R.id.tv_top_tag), c0.text(R.id.tv_bottom_price_str)))
        // The approval mark is hidden with INVISIBLE rather than GONE on the second card, so card
        // layouts keep the same space.
        assertEquals(View.VISIBLE, c0.findViewById<View>(R.id.iv_img_approval)!!.visibility)
        val c1 = a.card(1)
        assertEquals("0.27/天", c1.text(R.id.tv_plan_custom_price) + c1.text(R.id.tv_plan_custom_price_suffix))
        assertEquals(View.INVISIBLE, c1.findViewById<View>(R.id.iv_img_approval)!!.visibility)
        assertEquals(View.INVISIBLE, a.card(2).findViewById<View>(R.id.tv_top_tag)!!.visibility)
        // first plan selected, WeChat only (no Alipay installed); a tap moves the selection
        assertEquals("vip_month_auto" to 1, vm.selectedPlanItem!!.commodityId to vm.payChannel)
        // The selected card's price is drawn in #F95B66.
        assertEquals(Color.parseColor("#F95B66"), c0.color(R.id.tv_plan_custom_price))
        c1.performClick()
        // The click is handled asynchronously, so the wait is for the old card's price to turn to
        // the unselected #303134.
        awaitMain { a.card(0).color(R.id.tv_plan_custom_price) == Color.parseColor("#303134") }
        assertEquals("vip_year", vm.selectedPlanItem!!.commodityId)
        assertEquals(Color.parseColor("#F95B66"), a.card(1).color(R.id.tv_plan_custom_price))
        // coupons: the user's first coupon shows in the coupon sheet
        a.findViewById<View>(R.id.tv_coupon)!!.performClick()
        // The coupon sheet is a fragment tagged "coupon" whose view is created after the
        // transaction runs, hence the wait.
        awaitMain { a.supportFragmentManager.findFragmentByTag("coupon")?.view != null }
        assertEquals("10", a.supportFragmentManager.findFragmentByTag("coupon")!!.requireView().findViewById<TextView>(R.id.tv_coupon_denomination)!!.text)
        // tabs: the selected tab's background video plays
        assertEquals(DataSource.toDataSource(tab0), a.playing())
        // The tab switch loads the new clip synchronously; the data source is checked right after
        // the click without waiting.
        a.findViewById<RecyclerView>(R.id.rv_index)!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(2, vm.indexSelectedPosition)
        assertEquals(DataSource.toDataSource(tab2), a.playing())
    }

    @Test
    fun styleBPageShowsPlansAndMovesHighlight() {
        // Opened with no extras at all, so the defaults show: empty track source, action type 8,
        // template type 1, not full VIP.
        val a = open(VipStyleBActivity::class.java)
        assertEquals(listOf("", 8, 1, false), listOf(a.vm.trackSource, a.vm.actionType, a.vm.templateType, a.vm.isFullVip))
        awaitMain { a.planAdapter.itemCount == 3 && a.findViewById<RecyclerView>(R.id.rv_subscribe_plan)!!.findViewHolderForAdapterPosition(2) != null }
        // The selected card's bottom label has a non-colour background; unselected cards get a
        // transparent ColorDrawable.
        fun bottom(i: Int) = a.card(i).findViewById<View>(R.id.tv_bottom_price_str)!!.background
        assertFalse(bottom(0) is ColorDrawable)
        assertEquals(Color.TRANSPARENT, (bottom(1) as ColorDrawable).color)
        a.card(2).performClick()
        // Waiting for card 0 to lose the highlight shows that the click on card 2 was processed.
        awaitMain { bottom(0) is ColorDrawable }
        assertEquals("vip_forever", a.vm.selectedPlanItem!!.commodityId)
        assertFalse(bottom(2) is ColorDrawable)
    }

    @Test
    fun failedRequestsLeavePageUsableWithCachedPlans() {
        // With the server stopped before the page opens, the plan and record requests both fail.
        server.stop()
        val a = open(VipActivity::class.java)
        awaitMain { ShadowToast.getTextOfLatestToast() == "商品列表获取失败" }
        assertEquals(0, a.planAdapter.itemCount)
        assertEquals(View.GONE, a.findViewById<View>(R.id.rv_recent_vip_record)!!.visibility)
        a.findViewById<View>(R.id.tv_join_vip)!!.performClick() // no plan: nothing to buy
        assertFalse(a.isFinishing)
        // A cached plan list in PrefsStore is used when the server is unreachable; its first
        // payChannel code, 2, becomes the page's payChannel.
        PrefsStore.put("localVipSubscribePlan", """[{"commodityId":"cached","commodityName":"月卡","unitPrice":9.9,"payChannel":[{"channelCode":2}]}]""")
        val b = open(VipActivity::class.java)
        awaitMain { b.planAdapter.itemCount == 1 }
        assertEquals("cached" to 2, b.vm.selectedPlanItem!!.commodityId to b.vm.payChannel)
        // Tab selection still works on a page built from cached plans.
        b.findViewById<RecyclerView>(R.id.rv_index)!!.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(3, b.vm.indexSelectedPosition)
    }

    @Test
    fun buyingGoesThroughPaymentAndAgreementFlagIsOneValue() {
        // This flag makes the agreement checkbox visible and required before buying.
        PrefsStore.putBoolean("showAgreementCheckBox", true)
        val a = open(VipActivity::class.java)
        awaitMain { a.vm.selectedPlanItem != null }
        val buy = a.findViewById<View>(R.id.tv_join_vip)!!
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cb_payment_agreement)!!.visibility)
        buy.performClick()
        // Buying without ticking the checkbox only shows the agreement toast.
        assertEquals(a.getString(R.string.please_read_and_agree_payment_agreement), ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.cb_payment_agreement)!!.performClick()
        buy.performClick()
        // The first order is refused, so the page stays open and isProcessing is reset.
        awaitMain { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertFalse(a.isFinishing || a.vm.isProcessing)
        // Lets the next order succeed, so the second purchase ends with a success toast and the
        // page finishing.
        FunctionInnerBuy.payNextOrder()
        buy.performClick()
        awaitMain { a.isFinishing }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        // the sheet's flag read by getBoolean here and getFlag there: one stored value
        PrefsStore.putBoolean("ABTest-subscribeRuleDialog", true)
        assertFalse(VipVM().showAgreementCheckBox || VipSubscribePlanViewModel().isAgreementCheckBoxShown)
    }
}
