package com.quaronia.finevideo.module.user.vip.ui

import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.user.vip.bean.OwnedCouponsBean
import com.quaronia.finevideo.mvp.model.bean.AgreementDto
import com.quaronia.finevideo.ui.activity.CommonH5Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PlanIndexItem
import java.time.Duration

/** The rule popup, the coupon picker and the VIP page's feature strip, shown the way the app shows them. */
@RunWith(RobolectricTestRunner::class)
class VipRuleCouponIndexTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val main get() = shadowOf(Looper.getMainLooper())
    private fun <V : View> View.f(id: Int): V = findViewById<V>(id)!!

    @Test
    fun ruleStyleBLinksOpenH5AndAgreeRunsOnlyAfterThreeSeconds() {
        var agreed = false
        SubscribeRuleStyleBDialog.show(activity, { agreed = true }, AgreementDto("首月18元", "次月起每月18元"))
        main.idle()
        val popup = shadowOf(AppContext.getInstance()).latestPopupWindow
        val content = popup.contentView.f<TextView>(R.id.tv_content)
        val links = (content.text as Spanned).getSpans(0, content.text.length, ClickableSpan::class.java)
        assertEquals(2, links.size)
        links[1].onClick(content)
        val h5 = shadowOf(activity).nextStartedActivity
        assertEquals(CommonH5Activity::class.java.name, h5.component!!.className)
        assertTrue(h5.getStringExtra("h5Url")!!.contains("auto_renewal_agreement"))
        val agree = popup.contentView.f<TextView>(R.id.tv_btn_agree)
        agree.performClick()
        assertEquals("使用订阅规则说明", popup.contentView.f<TextView>(R.id.tv_title).text.toString())
        assertTrue(content.text.contains("首月18元"))
        assertEquals("请先阅读规则（3s）", agree.text.toString()); assertFalse(agree.isClickable)
        main.idleFor(Duration.ofMillis(1500))
        assertEquals("请先阅读规则（2s）", agree.text.toString()); assertFalse(agree.isClickable)
        main.idleFor(Duration.ofMillis(2000))
        assertEquals("同意并支付", agree.text.toString()); assertTrue(agree.isClickable)
        assertFalse(agreed)
        agree.performClick(); main.idle()
        assertTrue(agreed); assertFalse(popup.isShowing)
    }

    @Test
    fun couponShowsFirstTogglesAndReportsOnDismiss() {
        var reported: Boolean? = null
        val coupons = OwnedCouponsBean(listOf(OwnedCouponsBean.Item("10", "满30元可用", "会员立减", "2026-12-31"), OwnedCouponsBean.Item("5")))
        val dialog = VIPCouponSelectDialog(false, coupons, onSelectedListener = { reported = it })
        dialog.show(activity.supportFragmentManager, "coupon"); main.idle()
        val root = dialog.requireView()
        assertEquals("10", root.f<TextView>(R.id.tv_coupon_denomination).text.toString())
        assertEquals("满30元可用", root.f<TextView>(R.id.tv_coupon_use_condition).text.toString())
        root.f<View>(R.id.cl_coupon_container).performClick()
        assertTrue(root.f<CheckBox>(R.id.cb_select).isChecked)
        root.f<View>(R.id.iv_btn_close).performClick(); main.idle()
        assertEquals(true, reported)
    }

    @Test
    fun indexStripMarksTheSelectedFeature() {
        val adapter = SubscribePlanIndexAdapter()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) }
        activity.setContentView(list)
        list.adapter = adapter
        adapter.setNewData(listOf(PlanIndexItem(R.drawable.ic_vip_close, R.drawable.ic_vip_badge, "年龄变换"), PlanIndexItem(R.drawable.ic_vip_close, R.drawable.ic_vip_badge, "秒变发型")))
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
        adapter.setSelectedPosition(5); check(1)
    }
}
