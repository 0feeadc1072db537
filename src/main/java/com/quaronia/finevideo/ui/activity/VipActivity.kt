/*
 * Builds the page in a fixed order: VipVM reads the intent first, then adapters are wired,
 * observers registered and the fetches started. Selecting a tab or a plan writes the choice into
 * VipVM, and buy reads it back from there together with the pay channel. Payment sets
 * vm.isProcessing before ordering and both callbacks clear it, so repeated taps are ignored while
 * an order is open. Subclasses swap the plan cards by overriding createPlanAdapter and
 * highlightPlan as a pair.
 */
package com.quaronia.finevideo.ui.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.user.vip.bean.OwnedCouponsBean
import com.quaronia.finevideo.module.user.vip.ui.FullPageVipSubscribePlanListAdapter
import com.quaronia.finevideo.module.user.vip.ui.SubscribePlanIndexAdapter
import com.quaronia.finevideo.module.user.vip.ui.VIPCouponSelectDialog
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.ui.widget.AutoPollRecyclerView
import com.quaronia.finevideo.ui.widget.paly.CommonVideoView
import com.quaronia.finevideo.utils.FileUtils
import com.quaronia.finevideo.vm.VipVM
import com.telmeno.core.base.services.function.FunctionInnerBuy
import unnamed.HttpCallback
import unnamed.PayManager
import unnamed.toast
import unnamed.toastRes

/**
 * The VIP centre (full page, "VIP订购弹窗-全屏"): feature tabs over the selected tab's background
 * video, the plan cards, the recent buyers ticker and the buy button. VipVM reads the launch extras
 * and loads plans, records and (if the pref asks) the update check; buying goes through the payment
 * SDK like the plan sheet. Style B differs only in its plan adapter.
 */
open class VipActivity : AppCompatActivity() {
    /**
     * Set in onCreate before anything else reads it; it holds the tab, plan, channel and
     * processing state.
     */
    lateinit var vm: VipVM
    private lateinit var indexAdapter: SubscribePlanIndexAdapter
    private lateinit var videoView: CommonVideoView
    private lateinit var rvRecord: AutoPollRecyclerView
    private lateinit var cbAgreement: CheckBox
    private val recordAdapter = RecordAdapter()
    /**
     * The last chosen plan, kept across plan list reloads.
     */
    private var planPosition = 0
    /**
     * The coupon sheet's current pick, handed back to the sheet the next time it opens.
     */
    private var couponSelected = false

    /**
     * Built by createPlanAdapter in onCreate; highlightPlan in each style casts it to its own
     * adapter class.
     */
    lateinit var planAdapter: BaseQuickAdapter<VIPSubscribePlanItem, BaseViewHolder>

    /** The plan cards of this page's style, and how it moves their highlight. */
    protected open fun createPlanAdapter(): BaseQuickAdapter<VIPSubscribePlanItem, BaseViewHolder> =
        FullPageVipSubscribePlanListAdapter()

    /**
     * The cast throws if a subclass overrides createPlanAdapter without also overriding this.
     */
    protected open fun highlightPlan(position: Int) =
        (planAdapter as FullPageVipSubscribePlanListAdapter).setSelectedPosition(position)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        vm = ViewModelProvider(this).get(VipVM::class.java)
        // Must run first: the checkbox visibility, the tab data and the first selected tab below
        // are all read from the VM.
        vm.initFromIntent(intent)
        videoView = findViewById<CommonVideoView>(R.id.video_vip_background)!!
        videoView.setAutoPlay(true)
        rvRecord = findViewById<AutoPollRecyclerView>(R.id.rv_recent_vip_record)!!
        cbAgreement = findViewById<CheckBox>(R.id.cb_payment_agreement)!!
        cbAgreement.visibility = if (vm.showAgreementCheckBox) CheckBox.VISIBLE else CheckBox.GONE

        indexAdapter = SubscribePlanIndexAdapter()
        findViewById<RecyclerView>(R.id.rv_index)!!.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = indexAdapter
        }
        // The tabs come from the VM, not from the server.
        indexAdapter.setNewData(vm.tabItems)
        indexAdapter.setOnItemClickListener { _, _, position -> selectTab(position) }

        planAdapter = createPlanAdapter()
        findViewById<RecyclerView>(R.id.rv_subscribe_plan)!!.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Attaches the adapter to the list itself, so no separate adapter assignment is
            // needed.
            planAdapter.bindToRecyclerView(this)
        }
        planAdapter.setOnItemClickListener { _, _, position -> selectPlan(position) }

        rvRecord.layoutManager = LinearLayoutManager(this)
        rvRecord.adapter = recordAdapter
        findViewById<TextView>(R.id.tv_join_vip)!!.setOnClickListener { buy() }
        findViewById<TextView>(R.id.tv_coupon)!!.setOnClickListener { showCoupons() }

        // Observers are registered before the fetches below start, so the first results are not
        // missed.
        vm.getPlanListLiveData().observe(this) { plans ->
            planAdapter.setNewData(plans)
            // Re-selects the kept plan, clamped to the new list: if planPosition is 4 and two
            // plans arrive, plan 1 is selected. An empty list selects nothing and keeps the
            // previous selection in the VM.
            if (plans.isNotEmpty()) selectPlan(planPosition.coerceIn(0, plans.size - 1))
        }
        vm.getRecentVipRecordLiveData().observe(this) { showRecords(it) }
        // Shown only when an update reply arrives; the version line otherwise keeps its layout
        // visibility.
        vm.getCheckVersionLiveData().observe(this) {
            findViewById<TextView>(R.id.tv_version)!!.apply {
                text = getString(R.string.vip_centre_new_version, it.versionName, it.size)
                visibility = TextView.VISIBLE
            }
        }
        // Starts on the tab the VM took from the intent, or its default.
        selectTab(vm.indexSelectedPosition)
        vm.fetchPlanList()
        vm.fetchRecentVipRecord()
        // The update check runs only when the VM asks for it.
        if (vm.needToCheckVersion) vm.checkAppVersion()
    }

    /** The user's coupons from the server, picked or unpicked in the coupon sheet. */
    private fun showCoupons() {
        // Each tap posts a new request. A reply with no data opens no sheet.
        RetrofitHelper.post(COUPONS_PATH, BaseRequestData(), object : HttpCallback<HttpResult<OwnedCouponsBean>>() {
            override fun onSuccess(data: HttpResult<OwnedCouponsBean>) {
                val coupons = data.data ?: return
                // The sheet gets the current pick, and its callback stores the new one.
                VIPCouponSelectDialog(couponSelected, coupons) { couponSelected = it }.show(supportFragmentManager, "coupon")
            }
        })
    }

    /** A tab shows its feature's background video, if that video has been downloaded. */
    private fun selectTab(position: Int) {
        // The index is stored before getCurrentVipVideo is called, because that call takes no
        // position of its own.
        vm.indexSelectedPosition = position
        indexAdapter.setSelectedPosition(position)
        val video = vm.getCurrentVipVideo()
        // A missing file stops playback instead of leaving the previous tab's video running.
        if (FileUtils.isFileExist(video)) videoView.prepareUrl(video) else videoView.stop()
    }

    private fun selectPlan(position: Int) {
        // A position outside the list yields no item, so nothing changes.
        val plan = planAdapter.getItem(position) ?: return
        planPosition = position
        vm.selectedPlanItem = plan
        // The plan's first channel is used; the SDK codes are 1 WeChat, 2 Alipay.
        vm.payChannel = plan.payChannel.firstOrNull()?.channelCode ?: 1
        highlightPlan(position)
    }

    /** A failed request (null) or an empty list hides the ticker. */
    private fun showRecords(records: RecentVipRecordResponse?) {
        // Null becomes an empty list, so the adapter reports zero rows.
        recordAdapter.records = records ?: emptyList()
        recordAdapter.notifyDataSetChanged()
        if (records.isNullOrEmpty()) {
            rvRecord.stopPolling()
            rvRecord.visibility = RecyclerView.GONE
        } else {
            rvRecord.visibility = RecyclerView.VISIBLE
            rvRecord.startPolling()
        }
    }

    private fun buy() {
        // Buying needs a selected plan, no order already open, subscribing enabled, and the
        // agreement ticked when it is shown; any failed check returns without ordering.
        val plan = vm.selectedPlanItem ?: return
        if (vm.isProcessing || !vm.isSubscribeEnabled) return
        if (vm.showAgreementCheckBox && !cbAgreement.isChecked) {
            R.string.please_read_and_agree_payment_agreement.toastRes(this)
            return
        }
        vm.trackPlanPurchase()
        // Only channel 2 maps to Alipay; any other value, including the fallback 1, maps to
        // WeChat.
        val payType = if (vm.payChannel == 2) FunctionInnerBuy.PAY_ALIPAY else FunctionInnerBuy.PAY_WECHAT
        vm.selectedPayType = payType
        vm.recordOrder(plan.unitPrice, if (payType == 2) "支付宝" else "微信", plan.commodityName ?: "",
            plan.commodityId ?: "", plan.commodityProperty)
        // One unit of the selected commodity is ordered.
        val config = FunctionInnerBuy.OrderConfig().apply {
            commodityID = plan.commodityId
            commodityNum = 1
        }
        // Set before the order starts and cleared in both callbacks, so the guard above blocks a
        // second order meanwhile.
        vm.isProcessing = true
        // Success tracks the result, shows a toast and closes the page; failure tracks it and
        // stays open for another try.
        PayManager.getInnerBuy().orderWithCommodity(this, payType, config, {
            vm.isProcessing = false
            vm.trackOrderResult(true, plan.commodityProperty, plan.commodityName)
            getString(R.string.vip_centre_pay_success).toast()
            finish()
        }) {
            vm.isProcessing = false
            vm.trackOrderResult(false, it.message, plan.commodityName)
            getString(R.string.vip_centre_pay_failed).toast()
        }
    }

    override fun onPause() {
        super.onPause()
        // The video pauses with the page and resumes in onResume.
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        videoView.play()
    }

    override fun onDestroy() {
        // The player is released before the activity is torn down.
        videoView.release()
        super.onDestroy()
    }

    /** The ticker: the records over and over, one line each. */
    private class RecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var records: List<RecentVipRecordResponse.Record> = emptyList()

        /**
         * An empty list reports zero rows, which also keeps the modulo in onBindViewHolder from
         * dividing by zero.
         */
        override fun getItemCount() = if (records.isEmpty()) 0 else Int.MAX_VALUE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                // Each row is a plain full-width TextView created in code.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // With 3 records, position 7 shows record 1, the second.
            val record = records[position % records.size]
            (holder.itemView as TextView).text = holder.itemView.context.getString(
                R.string.vip_centre_recent_record, record.nickname, record.minutesAgo, record.commodityName)
        }
    }

    companion object {
        /**
         * Server path posted by showCoupons with a base request body.
         */
        const val COUPONS_PATH = "nice-finevideo-service/api/coupon/ownedCoupons"
    }
}
