/*
 * Shows a full-height bottom sheet where the user picks a VIP plan and a payment channel, accepts
 * the payment terms and pays, or, when lockType is 2, watches a rewarded ad to unlock for free.
 * newInstance packs the arguments, and initView reads them back, configures
 * VipSubscribePlanViewModel and starts the plan, channel and banner requests. LiveData results
 * then flow through onPlansLoaded, selectPlan, setupPaymentChannels and updatePaymentAgreement to
 * rebuild the plan list, channel rows and agreement text. The buy button leads, sometimes through
 * a rule dialog, to startPayment and viewModel.purchase. The ad path is driven by adStateHolder,
 * and both outcomes are recorded in dialogState, which is handed to dismissListener when the sheet
 * closes.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseBottomSheetFragment
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.DialogVipSubscribePlanBinding
import com.quaronia.finevideo.module.user.vip.adapter.VipBannerAdapter
import com.quaronia.finevideo.module.user.vip.vm.VipSubscribePlanViewModel
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.module.vip.styleb.VipStyleBActivity
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanResponse
import com.quaronia.finevideo.ui.activity.CommonH5Activity
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.widget.dialog.BuyVipCancelDialog
import com.telmeno.core.adcore.core.AdWorker
import com.telmeno.core.adcore.core.AdWorkerParams
import com.telmeno.core.adcore.core.bean.ErrorInfo
import com.telmeno.core.base.common.ad.SceneAdRequest
import kotlinx.coroutines.launch
import unnamed.ABTestHelper
import unnamed.AdStateHolder
import unnamed.AgreementUrlUtil
import unnamed.ChannelUtil
import unnamed.ClickHelper
import unnamed.ConfigHelper
import unnamed.DialogState
import unnamed.LogHelper
import unnamed.SimpleAdListener
import unnamed.TrackHelper
import unnamed.UserHelper
import unnamed.getScreenHeight
import unnamed.hasText
import unnamed.reportEvent
import unnamed.toast
import unnamed.toastRes
import unnamed.toastWith

/**
 * 套餐选择弹窗
 */
class VipSubscribePlanDialog(
    private val layoutResId: Int = R.layout.dialog_vip_subscribe_plan
) : BaseBottomSheetFragment() {

    private lateinit var binding: DialogVipSubscribePlanBinding

    private lateinit var viewModel: VipSubscribePlanViewModel

    /**
     * Built on first use, which is the first time the loading LiveData reports false. Its callback
     * runs startPayment again, so retrying from that dialog goes through the same agreement and
     * login checks.
     */
    private val mBuyVipCancelDialog by lazy {
        BuyVipCancelDialog(
            requireActivity(),
            { startPayment() },
            trackSource
        )
    }

    /**
     * Adapter for the banner carousel. initListener fills it from viewModel.banners and keeps its
     * current index in step with the pager.
     */
    private val bannerAdapter: VipBannerAdapter = VipBannerAdapter()

    /**
     * Ad lifecycle state shared by the ad listener, the free-make click handler, checkAdAndDismiss
     * and onDetach. The click handler branches on its current value, so each callback must update
     * it.
     */
    private var adStateHolder = AdStateHolder()

    /**
     * The fields from here down are filled in initView from arguments, apart from dismissListener,
     * which newInstance sets directly. They feed tracking, the button texts and the view model.
     */
    private var trackInfo: VideoEffectTrackInfo? = null
    private var lockType: Int = 0
    private var dismissListener: ((DialogState) -> Unit)? = null
    private var adWorker: AdWorker? = null
    // 是否可分享免费制作
    private var shareAdEnabled: Boolean = false
    // 是否可保存免费导出
    private var saveAdEnabled: Boolean = false
    // 自定义开通会员文本
    private var customJoinVipText: String? = null
    // 自定义免费制作文本
    private var customFreeMakeText: String? = null
    // 自定义广告提示文本
    private var customAdTipsText: String? = null
    /**
     * 订阅支付渠道是否只有一个
     */
    private var singlePaymentChannel = true


    /**
     * 广告场景
     */
    private var adScene: String = ""

    /**
     * fromSource 字段的值
     */
    private var trackSource: String = ""

    /**
     * 订购来源
     */
    private var orderSource: String = ""

    /**
     * 功能ID
     */
    private var actionId: Int = -1

    /**
     * 广告是否可用标志位
     */
    private var adEnabledFlag = true

    /**
     * Result handed to dismissListener when the sheet closes. hasPay is set after a successful
     * purchase and isFreeUnlocked after a finished ad or a skip-on-fail unlock.
     */
    private val dialogState = DialogState()

    /**
     * Lazy so the adapter exists before setupSubscribePlanListView binds it and before
     * onPlansLoaded fills it.
     */
    private val planAdapter by lazy {
        DialogVipSubscribePlanListAdapter()
    }

    /**
     * A single span instance, reused every time updatePaymentAgreement rebuilds the text. It opens
     * the payment agreement page for the current channel in CommonH5Activity, drawn without an
     * underline in a link colour.
     */
    private val paymentAgreementClickSpan by lazy {
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommonH5Activity.start(requireActivity(), AgreementUrlUtil.getPaymentAgreementUrl(ChannelUtil.getChannel()))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#2496FF")
            }
        }
    }

    /**
     * Same pattern as paymentAgreementClickSpan, but it opens the auto-renewal agreement. It is
     * only attached when the text is built for an auto-renewing plan.
     */
    private val autoRenewalAgreementClickSpan by lazy {
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommonH5Activity.start(requireActivity(), AgreementUrlUtil.getAutoRenewalAgreementUrl(ChannelUtil.getChannel()))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#2496FF")
            }
        }
    }

    /**
     * PAGE_NAME is the page label passed to every TrackHelper.trackPageShow and trackClick call in
     * this dialog.
     */
    companion object {
        /**
         * 页面名称
         */
        private const val PAGE_NAME = "VIP订购弹窗-半屏"

        /**
         * @param lockType 选择不同的功能
         * @param trackSource fromSource 字段对应的值
         * @param shareAdEnabled 是否可分享免费制作
         * @param saveAdEnabled 是否可保存免费导出
         * @param customJoinVipText 自定义开通会员文本
         * @param customFreeMakeText 自定义免费制作文本
         * @param customAdTipsText 自定义广告提示文本
         */
        fun newInstance(
            lockType: Int,
            trackInfo: VideoEffectTrackInfo?,
            adScene: String = "",
            trackSource: String = "",
            dismissListener: ((DialogState) -> Unit)? = null,
            shareAdEnabled: Boolean = false,
            saveAdEnabled: Boolean = false,
            actionId: Int = -1,
            customJoinVipText: String? = null,
            customFreeMakeText: String? = null,
            customAdTipsText: String? = null,
            orderSource: String? = null
        ) = VipSubscribePlanDialog().apply {
            // Unlike the Bundle values below, these three live only on this instance and are not
            // stored in arguments.
            this.dismissListener = dismissListener
            this.shareAdEnabled = shareAdEnabled
            this.saveAdEnabled = saveAdEnabled
            // Each key here must match the one read back in initView. lockType, trackSource and
            // the other values only reach the fields through this Bundle.
            arguments = Bundle().apply {
                putInt("lockType", lockType)
                putSerializable("key_video_effect_track_info", trackInfo)
                putString("key_ad_scene", adScene)
                putString("key_track_source", trackSource)
                putString("key_order_source", orderSource)
                putString("customJoinVipText", customJoinVipText)
                putString("customFreeMakeText", customFreeMakeText)
                putString("customAdTipsText", customAdTipsText)
                putInt("key_action_type", actionId)
            }
        }
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    /**
     * Asks the base sheet for the full screen height, so the dialog can cover the whole screen.
     */
    override fun getDialogHeight(): Int {
        return getScreenHeight()
    }

    /**
     * Returning null for the page name and source leaves page tracking to the explicit TrackHelper
     * calls in this class.
     */
    override fun getPageName(): String? = null

    override fun getPageSource(): String? = null

    override fun initView() {
        arguments?.let {
            lockType = it.getInt("lockType")
            // The cast runs only when a value is present. A null trackInfo leaves the field null,
            // and the trackPageShow call below is then skipped.
            it.getSerializable("key_video_effect_track_info")?.let { serializable ->
                trackInfo = serializable as VideoEffectTrackInfo
            }
            // A missing or null orderSource or trackSource becomes an empty string, so later reads
            // never see null. actionId keeps -1 when the key is absent.
            adScene = it.getString("key_ad_scene", "")
            trackSource = it.getString("key_track_source") ?: ""
            orderSource = it.getString("key_order_source") ?: ""
            actionId = it.getInt("key_action_type", -1)
            customJoinVipText = it.getString("customJoinVipText") ?: ""
            customFreeMakeText = it.getString("customFreeMakeText") ?: ""
            customAdTipsText = it.getString("customAdTipsText") ?: ""
        }
        // getRootView() is force-unwrapped, so initView must run only after the base class has
        // inflated getLayoutId().
        binding = DialogVipSubscribePlanBinding.bind(getRootView()!!)
        // Scoped to this dialog, so the view model and its selected plan, tab index and pay type
        // last as long as the dialog's ViewModelStore does.
        viewModel = ViewModelProvider(this)[VipSubscribePlanViewModel::class.java]
        // The order context and track source must be set before fetchPlanList and purchase run,
        // because the view model uses them for its requests and reports.
        viewModel.setOrderContext(saveAdEnabled, shareAdEnabled, orderSource)
        viewModel.setTrackSource(trackInfo, trackSource)
        // The dialog's dismissal is bridged to the caller's lambda, passing dialogState so the
        // caller can tell a paid close from a free unlock or a plain close.
        setDismissListener(object : BaseBottomSheetFragment.OnDismissListener {
            override fun dismiss() {
                dismissListener?.invoke(dialogState)
            }
        })
        // setupFreeMake may start loading the ad right away. The list view and listeners are set
        // up before the three fetches, so their results always have an adapter and observers to
        // land in.
        setupFreeMake()  // 添加免费试用逻辑
        setupSubscribePlanListView()  // 添加套餐列表相关逻辑
        initListener()  // 添加事件监听
        viewModel.fetchPlanList()
        viewModel.requestPayChannelList()
        viewModel.requestBanners()
        trackInfo?.let {
            TrackHelper.trackPageShow(PAGE_NAME, trackSource, it)
        }
        // Runs after the arguments are read, because the texts depend on the custom strings, the
        // share and save flags and actionId.
        updateButtonTexts()
        // 初始化轮播
        binding.banner
            .setLifecycleRegistry(lifecycle)
            .setAdapter(bannerAdapter)
            .create()
    }

    /**
     * 释放广告
     */
    override fun onDetach() {
        super.onDetach()
        adWorker?.XyK()
        adStateHolder.updateState(AdState.DESTROYED)
    }


    /**
     * 初始化各视图的事件监听
     */
    private fun initListener() {
        binding.ivVipCenterEntrance.setOnClickListener {
            // An A/B test decides which VIP centre screen opens. Both branches do nothing if the
            // dialog is no longer attached to an activity.
            if (ABTestHelper.isHit("ABTest-vipPageNewStyle")) {
                val intent = Intent()
                getAttachedActivity()?.let { activity ->
                    intent.setClass(activity, VipStyleBActivity::class.java)
                    activity.startActivity(intent)
                }
            } else {
                val intent = Intent()
                getAttachedActivity()?.let { activity ->
                    intent.setClass(activity, VipActivity::class.java)
                    activity.startActivity(intent)
                }
            }
            TrackHelper.trackClick(
                PAGE_NAME,
                "会员中心",
                null,
                trackSource,
                trackInfo
            )
        }
        // ClickHelper.isFastClick drops rapid repeat taps, so a double tap cannot start two
        // purchases.
        binding.clBuyVip.setOnClickListener {
            // 防重复点击
            if (ClickHelper.isFastClick()) return@setOnClickListener
            // 订购来源
            orderSource = arguments?.getString("key_order_source") ?: ""
            // 订购按钮点击
            viewModel.reportPurchaseClick()

            // The rule dialog is shown only when the switch is on (it defaults to off) and the
            // selected plan carries an agreementDto. Otherwise payment starts directly, and each
            // rule dialog calls startPayment on confirm.
            if (ABTestHelper.getSwitch("ABTest-subscribeRuleDialog", false)) {
                if (viewModel.getSelectedPlan()?.agreementDto != null) {
                    val planItem = viewModel.getSelectedPlan() ?: return@setOnClickListener
                    if (ABTestHelper.isHit("ABTest-subscribeRuleDialogNewStyle")) {
                        SubscribeRuleStyleBDialog
                            .showInFragment(
                                this@VipSubscribePlanDialog,
                                { startPayment() },
                                planItem.agreementDto
                            )
                    } else {
                        SubscribeRuleDialog
                            .show(
                                this@VipSubscribePlanDialog,
                                { startPayment() },
                                planItem.agreementDto
                            )
                    }
                } else {
                    startPayment()
                }
            } else {
                startPayment()
            }
        }
        binding.banner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Keeps the banner adapter's index in line with the visible page.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                bannerAdapter.setCurrentIndex(position)
            }
        })
        // viewModel 对应的 LiveData 的各种观察
        viewModel.getPlanResponse().observe(this) {
            // Every new plan response rebuilds the list and re-selects a plan.
            onPlansLoaded(it)
        }
        viewModel.getPayChannels().observe(this) {
            // This fires when the channel list arrives, but the rows are built from the selected
            // plan's own payChannel list. Without a selected plan, nothing changes.
            viewModel.getSelectedPlan()?.let { plan -> setupPaymentChannels(plan) }
        }
        viewModel.getLoadingLiveData().observe(this) {
            // A true value is taken as a successful purchase: the paid flag is recorded before
            // dismissing, so dismissListener sees hasPay. False shows the retention dialog with
            // the selected plan's unitPrice (0.0 when there is no plan) and a payment-failed
            // toast.
            if (it) {
                dialogState.hasPay = true
                dismissAllowingStateLoss()
            } else {
                mBuyVipCancelDialog.showWithPrice(viewModel.getSelectedPlan()?.unitPrice ?: 0.0)// 显示挽留弹窗
                "支付失败".toastWith(requireContext())
            }
        }
        // 协程块的监听
        lifecycleScope.launch {
            // The collection is tied to lifecycleScope, and a null banner list is shown as an
            // empty carousel.
            launch { viewModel.banners.collect { binding.banner.refreshData(it ?: emptyList()) } }
        }
    }

    /**
     * 启动支付流程
     */
    private fun startPayment() {
        reportEvent(10965, "1")
        // Tracks the buy button's current label, which updateButtonTexts chose.
        val btnText = binding.tvJoinVipImmediately.text.toString()
        TrackHelper.trackClick(
            PAGE_NAME,
            btnText,
            null,
            trackSource,
            trackInfo
        )
        // Payment is blocked only when the agreement checkbox is shown and unchecked. If the view
        // model hides the checkbox, its checked state is ignored.
        if (!binding.cbPaymentAgreement.isChecked && viewModel.isAgreementCheckBoxShown) {
            getString(R.string.please_read_and_agree_payment_agreement).toast()
        } else {
            // When login before payment is configured and the user is logged out, the login screen
            // opens and the method returns without purchasing. The user must tap buy again after
            // logging in.
            if (ConfigHelper.isLoginBeforePay() && UserHelper.isNotLogin()) {
                R.string.please_login.toastRes(requireContext())
                LoginActivity.start(requireActivity())
                return
            }
            // 启动支付流程
            viewModel.purchase()
        }
    }

    /**
     * 广告解锁后关闭弹窗
     */
    private fun dismissWithResult() {
        // 标识免费解锁
        dialogState.isFreeUnlocked = true
        // dismissAllowingStateLoss lets this close happen from ad callbacks that may arrive after
        // state has been saved.
        dismissAllowingStateLoss()
    }

    // region 广告相关逻辑

    /**
     * 加载免费试用广告
     */
    private fun loadTryoutAd() {
        // Each call replaces adWorker with a new instance. The state moves to PREPARING before the
        // worker exists, and to INITIALIZED and then LOADING around the y() call. The listener's
        // callbacks then drive it to LOADED, LOAD_FAILED, SHOWED, SHOW_FAILED, VIDEO_FINISHED or
        // CLOSED.
        trackAdEvent("广告发起请求")
        adStateHolder.updateState(AdState.PREPARING)
        val params = AdWorkerParams().apply {
            setAdScene(adScene)
        }
        adWorker = AdWorker(context, SceneAdRequest("20001"), params, object : SimpleAdListener {
            // 广告已关闭
            override fun onAdClosed() {
                // On close, the unlock decision is made by checkAdAndDismiss using what
                // adStateHolder reports about the finished video and skipping.
                LogHelper.d("VipSubscribePlanViewModel", "onAdClosed")
                adStateHolder.updateState(AdState.CLOSED)
                if (adEnabledFlag) {
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }
                // 检查广告是否看完并解锁或重新加载
                checkAdAndDismiss()
            }

            // 广告加载失败
            override fun onAdFailed(msg: String?) {
                trackAdEvent("广告请求失败", msg)
                LogHelper.d("VipSubscribePlanViewModel", "onAdFailed, msg = $msg")
                adStateHolder.updateState(AdState.LOAD_FAILED)
                // With skip-on-fail configured, no toast is shown here. The LOAD_FAILED state
                // makes the next free-make tap unlock directly.
                if (ConfigHelper.isSkipAdOnFail()) {
                    return
                }
                "广告加载失败, 请稍后重试".toast()
            }

            // 广告加载成功
            override fun onAdLoaded() {
                LogHelper.d("VipSubscribePlanViewModel", "onAdLoaded")
                adStateHolder.updateState(AdState.LOADED)
            }

            // 广告展示失败
            override fun onAdShowFailed() {
                LogHelper.d("VipSubscribePlanViewModel", "onAdShowFailed")
                "广告展示失败, 请稍后重试".toast()
                adStateHolder.updateState(AdState.SHOW_FAILED)
                if (adEnabledFlag) {
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }
            }

            // 广告展示失败, 新增错误信息
            override fun onAdShowFailed(adInfo: ErrorInfo?) {
                // This overload carries only tracking of the error code and message. State changes
                // happen in the no-argument onAdShowFailed.
                trackAdEvent(
                    "广告展示失败",
                    "code = ${adInfo?.code}, msg = ${adInfo?.message}"
                )
            }

            // 广告展示成功
            override fun onAdShowed() {
                LogHelper.d("VipSubscribePlanViewModel", "onAdShowed")
                // During playback the tip views are switched off, and every callback that ends
                // playback switches them back on. adEnabledFlag gates all of these calls.
                adStateHolder.updateState(AdState.SHOWED)
                if (adEnabledFlag) {
                    setAdShowSideTipView(false)
                    setAdShowCenterTipView(false)
                }
            }

            // 广告播放完成
            override fun onRewardFinish() {
                LogHelper.d("VipSubscribePlanViewModel", "onRewardFinish")
                // Both onRewardFinish and onVideoFinish set VIDEO_FINISHED, so either callback
                // satisfies the finished half of checkAdAndDismiss.
                adStateHolder.updateState(AdState.VIDEO_FINISHED)
                if (adEnabledFlag) {
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }
            }

            // 跳过视频
            override fun onSkippedVideo() {
                // Recording the skip makes checkAdAndDismiss refuse the unlock even if a finish
                // callback also arrives.
                adStateHolder.markSkipped(true)
                LogHelper.d("VipSubscribePlanViewModel", "onSkippedVideo")
            }

            // 视频播放完成
            override fun onVideoFinish() {
                LogHelper.d("VipSubscribePlanViewModel", "onVideoFinish")
                adStateHolder.updateState(AdState.VIDEO_FINISHED)
                if (adEnabledFlag) {
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                }
            }
        })
        adStateHolder.updateState(AdState.INITIALIZED)
        adWorker?.y()
        adStateHolder.updateState(AdState.LOADING)
    }

    /**
     * 用于上报广告事件
     */
    private fun trackAdEvent(event: String, params: String? = null) {
        // Tracks against the global TrackHelper.getTrackInfo(), not this dialog's trackInfo field,
        // using the same scene string that loadTryoutAd passes to SceneAdRequest.
        TrackHelper.trackAd(
            event,
            TrackHelper.getTrackInfo()?.templateType,
            TrackHelper.getTrackInfo()?.template,
            "20001",
            params
        )
    }

    /**
     * 更新中间的广告提示
     *
     * @param adShow 是否展示广告
     */
    private fun setAdShowCenterTipView(adShow: Boolean) {
        lifecycleScope.launch {
        }
    }

    /**
     * 更新广告侧边提示
     * @param show 是否显示广告侧边提示
     */
    private fun setAdShowSideTipView(show: Boolean) {
        lifecycleScope.launch {
        }
    }

    /**
     * 检查广告完成状态并采取相应操作
     */
    private fun checkAdAndDismiss() {
        // Unlocks only if the video finished and was not skipped. For example, finish then close
        // unlocks, while skip then close shows the toast and reloads.
        if (adStateHolder.isVideoFinished() && !adStateHolder.hasSkipped()) {
            dismissWithResult()
        } else {
            // The toast is posted to the root view's queue, so it shows after the close callback
            // returns.
            binding.root.post {
                showAdNotWatchedToast()
            }
            reloadAd()
        }
    }

    /**
     * 显示未观看完广告的提示
     */
    private fun showAdNotWatchedToast() {
        getString(R.string.ad_has_not_watch_finished_cannot_use).toast()
    }

    /**
     * 重新加载广告
     */
    private fun reloadAd() {
        LogHelper.d("VipSubscribePlanViewModel", "reloadAd")
        // XyK is called on the current worker first. Only when d() then returns true is a new
        // worker built through loadTryoutAd.
        adWorker?.XyK()
        if (adWorker?.d() == true) {
            loadTryoutAd()
            LogHelper.d("VipSubscribePlanViewModel", "reloadAd -> loadTryoutAd")
        }
    }

    // endregion

    // region Private Methods

    /**
     * 选择具体的订阅套餐
     * @param selectIndex 在列表中的点击索引
     * @param item 在数据源中的索引对应的 item 对象
     */
    private fun selectPlan(
        selectIndex: Int,
        item: VIPSubscribePlanItem
    ) {
        // The adapter highlight and the view model's selection are updated together, so the
        // highlighted card and the plan used by purchase, setupPaymentChannels and the rule dialog
        // stay the same.
        planAdapter.setSelectedPosition(selectIndex)
        viewModel.selectPlan(item)
    }

    private fun updateButtonTexts() {
        // The first matching case wins. For example, with no custom text and both shareAdEnabled
        // and saveAdEnabled true, the share wording is used.
        binding.tvFreeMake.text = when {
            // 优先使用自定义文本
            customFreeMakeText.hasText() -> customFreeMakeText
            // 优先使用分享广告权限
            shareAdEnabled -> "观看广告并分享"
            // 其次使用保存广告权限
            saveAdEnabled -> "观看广告并保存"
            // 兜底使用原有逻辑
            else -> getString(R.string.free_try)
        }
        // Same priority as the free-make label. The actionId == 7 A/B wording applies only when no
        // custom text, share flag or save flag matched first.
        binding.tvJoinVipImmediately.text = when {
            // 优先使用自定义文本
            customJoinVipText.hasText() -> customJoinVipText
            // 优先使用分享广告权限
            shareAdEnabled -> "立即开通会员并分享"
            // 其次使用保存广告权限
            saveAdEnabled -> "开通会员保存海量视频"
            // 功能ID辅助判断确认文案
            actionId == 7 && ABTestHelper.isHit("ABTest-newHairStyleSubscribeTxt") -> "解锁换发型功能"
            // 兜底使用原有逻辑
            else -> getString(R.string.join_vip_immediately)
        }
    }

    /**
     * 处理方法，设置支付方式的选择
     */
    private fun setupPaymentChannels(item: VIPSubscribePlanItem) {
        // Both rows are hidden and unchecked before the empty check. A plan with no channels
        // therefore shows no payment rows and leaves the previous pay type in the view model.
        val channels = item.payChannel
        binding.clPaymentAlipay.visibility = View.GONE
        binding.clPaymentWechat.visibility = View.GONE
        binding.cbPaymentAlipay.isChecked = false
        binding.cbPaymentWechat.isChecked = false
        if (channels.isEmpty()) return
        // 默认且优先选中第一个支付方式
        val defaultPaymentChannel = channels[0].channelCode
        viewModel.setPayType(defaultPaymentChannel)
        // This value is also read by the click listeners below, so with one channel a tap can
        // never switch the pay type.
        singlePaymentChannel = channels.size == 1
        // 单一微信支付渠道
        if (singlePaymentChannel && channels[0].channelCode == 1) {
            // With exactly one channel of code 1, the container is hidden and the agreement text
            // is built without either checkbox being checked.
            binding.llPaymentContainer.visibility = View.GONE
            binding.clPaymentAlipay.visibility = View.VISIBLE
            binding.clPaymentWechat.visibility = View.VISIBLE
            updatePaymentAgreement(item)
        } else {
            binding.llPaymentContainer.visibility = View.VISIBLE
            // The gap view is shown only when there are two or more channels.
            binding.viewMultiPaymentGap.visibility = if (!singlePaymentChannel) View.VISIBLE else View.GONE

            // 多支付渠道
            channels.forEach {
                // Only codes 2 and 1 get rows. Other codes are ignored, though one of them can
                // still be the default pay type from channels[0].
                when (it.channelCode) {
                    2 -> {
                        // 支付宝
                        binding.clPaymentAlipay.visibility = View.VISIBLE
                        // 如果是默认选中的支付方式，那么将其选中
                        if (defaultPaymentChannel == 2) {
                            binding.cbPaymentAlipay.isChecked = true
                            // 更新支付协议部分的文本显示，并绑定相应的点击事件
                            updatePaymentAgreement(item)
                        }
                    }
                    1 -> {
                        // 微信支付
                        binding.clPaymentWechat.visibility = View.VISIBLE
                        // 如果是默认选中的支付方式，那么将其选中
                        if (defaultPaymentChannel == 1) {
                            binding.cbPaymentWechat.isChecked = true
                            // 更新支付协议部分的文本显示，并绑定相应的点击事件
                            updatePaymentAgreement(item)
                        }
                    }
                    else -> Unit
                }
            }
        }
        // 支付渠道选中状态变化监听
        binding.cbPaymentAlipay.setOnClickListener {
            if (singlePaymentChannel || viewModel.getPayType() == 2) {
                binding.cbPaymentAlipay.isChecked = true
                updatePaymentAgreement(item)
                return@setOnClickListener
            }
            // Switching to code 2 unchecks the other box and changes the pay type. The agreement
            // is rebuilt because auto-renewal wording depends on cbPaymentAlipay being checked.
            binding.cbPaymentWechat.isChecked = false
            viewModel.setPayType(2)
            updatePaymentAgreement(item)
        }
        // Tapping the row is routed through the checkbox, so both paths run the same selection
        // logic.
        binding.clPaymentAlipay.setOnClickListener {
            binding.cbPaymentAlipay.performClick()
        }
        binding.cbPaymentWechat.setOnClickListener {
            if (singlePaymentChannel || viewModel.getPayType() == 1) {
                binding.cbPaymentWechat.isChecked = true
                updatePaymentAgreement(item)
                return@setOnClickListener
            }
            // This mirrors the code 2 listener for code 1.
            binding.cbPaymentAlipay.isChecked = false
            viewModel.setPayType(1)
            updatePaymentAgreement(item)
        }
        binding.clPaymentWechat.setOnClickListener {
            binding.cbPaymentWechat.performClick()
        }
    }

    /**
     * 处理方法，套餐列表数据加载成功后内部的一些逻辑
     */
    private fun onPlansLoaded(list: VIPSubscribePlanResponse) {
        // The adapter is given the list even when it is empty, which clears the shown plans. The
        // early return then leaves the selected plan unchanged.
        planAdapter.setNewData(list)
        if (list.isEmpty()) return   // 套餐数据为空的时候不再加载其他内容
        // 防止数据源导致的角标越界
        if (viewModel.getTabIndex() > list.size - 1) {
            viewModel.setTabIndex(0)
        }
        val planItem = list[viewModel.getTabIndex()]
        // 选择套餐
        selectPlan(viewModel.getTabIndex(), planItem)
        // 更新支付协议
        viewModel.getSelectedPlan()?.let { item ->
            updatePaymentAgreement(item)
        }
    }

    /**
     * 免费制作方法
     */
    private fun setupFreeMake() {
        // 仅 lockType 为 2 时显示免费制作
        if (lockType != 2) return
        // 开始加载广告
        loadTryoutAd()
        binding.flFreeMake.visibility = View.VISIBLE
        binding.flFreeMake.setOnClickListener {
            // Taps are ignored once the dialog has no activity.
            getAttachedActivity() ?: return@setOnClickListener
            // 与广告有关的点击逻辑
            adWorker?.trackMGet()
            // Cases are checked in order. A loaded ad is shown. A failed ad either unlocks (with
            // skip-on-fail) or reloads. A true d() starts a new load. Any other state only asks
            // the user to wait.
            when {
                // 广告加载完毕执行播放
                adStateHolder.getState() == AdState.LOADED -> {
                    adWorker?.W(getAttachedActivity())
                    LogHelper.d("VipSubscribePlanViewModel", "点击免费制作播放广告, 广告加载完毕执行播放")
                }
                // 广告加载或展示失败
                adStateHolder.getState() == AdState.LOAD_FAILED || adStateHolder.getState() == AdState.SHOW_FAILED -> {
                    if (ConfigHelper.isSkipAdOnFail()) {
                        // With skip-on-fail on, a failed ad counts as a free unlock.
                        dismissWithResult()
                    } else {
                        getString(R.string.ad_load_failed_reloading_plz_wait).toast()
                        LogHelper.e("VipSubscribePlanViewModel", "广告播放失败, adState = ${adStateHolder.getState()}, 重新加载广告")
                        reloadAd()
                    }
                }
                // 重新加载广告
                adWorker?.d() == true -> {
                    getString(R.string.loading_plz_wait).toast()
                    loadTryoutAd()
                }
                // 其它状态的情况下
                else -> {
                    getString(R.string.loading_plz_wait).toast()
                    LogHelper.d("VipSubscribePlanViewModel", "点击免费试用.广告尚未加载完成, 当前状态 adState = ${adStateHolder.getState()}")
                }
            }
            // 打点
            TrackHelper.trackClick(
                PAGE_NAME,
                binding.tvFreeMake.text.toString(),
                null,
                trackSource,
                trackInfo
            )
        }
    }

    /**
     * 处理方法，更新 UI 的支付协议文字和显示情况，以及支付协议的处理
     */
    private fun updatePaymentAgreement(item: VIPSubscribePlanItem) {
        // 是否展示协议勾选框
        if (viewModel.isAgreementCheckBoxShown) {
            binding.cbPaymentAgreement.visibility = View.VISIBLE
        } else {
            binding.cbPaymentAgreement.visibility = View.GONE
        }
        // Auto-renewal wording and the second link apply only to TYPE_AUTO_RENEWAL plans while
        // cbPaymentAlipay is checked. With cbPaymentWechat selected, the same plan gets the plain
        // wording.
        val isAutoRenewal = item.commodityProperty == "TYPE_AUTO_RENEWAL" && binding.cbPaymentAlipay.isChecked

        // The link highlight is made transparent so a pressed span shows no background block.
        binding.tvPaymentAgreement.highlightColor = Color.TRANSPARENT // 避免点击时背景高亮
        val sb = SpannableStringBuilder()
            .append(
                when {
                    // 服务端文案优先
                    item.complianceCopywrite.hasText() -> {
                        item.complianceCopywrite
                    }
                    // 自动续费文案
                    isAutoRenewal -> {
                        // The price drops the yuan sign before it is placed into the text. For
                        // example, a deductionMoney of "¥15" is shown as "15".
                        AppContext.getInstance().run {
                            "开通会员代表接受《${getString(R.string.app_name)}付费协议》和《自动续费服务协议》，" +
                            "到期后以${item.deductionMoney?.replace("¥", "")}自动续费，可随时取消"
                        }
                    }
                    // 其它文案
                    else -> {
                        "开通会员代表接受《${AppContext.getInstance().run { getString(R.string.app_name) }}付费协议》"
                    }
                }
            )
            .apply {
                // 付费协议
                if (
                    contains("《") &&
                    contains("》")
                ) {
                    // The span covers the first 《 through the first 》 inclusive, so in the
                    // built-in texts only the app's payment agreement title is linked.
                    setSpan(
                        paymentAgreementClickSpan,
                        indexOf("《"),
                        indexOf("》") + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // 协议前的文字, 点击切换勾选状态
                    val agreementTextSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            binding.cbPaymentAgreement.isChecked = !binding.cbPaymentAgreement.isChecked
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                            ds.color = Color.parseColor("#c2c2c2")
                        }
                    }
                    // In the auto-renewal text, this span runs from just after the first 和 up to
                    // the first 到, which covers the second agreement title and the comma after it.
                    if (isAutoRenewal) {
                        // 自动续费服务协议
                        setSpan(
                            autoRenewalAgreementClickSpan,
                            indexOf("和") + 1,
                            indexOf("到"),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    // The text before the first 《 toggles the agreement checkbox, so tapping the
                    // lead-in words works like tapping the box.
                    setSpan(
                        agreementTextSpan,
                        0,
                        indexOf("《"),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        // ClickableSpan taps are only delivered when the TextView uses LinkMovementMethod.
        binding.tvPaymentAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPaymentAgreement.text = sb
    }

    /**
     * 处理方法, 设置套餐的列表显示
     */
    private fun setupSubscribePlanListView() {
        binding.rvSubscribePlan.apply {
            // 套餐的 item 间的间距处理
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // The spacing is read once from the list's width when the decoration is created.
                // For example, a width of 650 px gives 10 px.
                private val space = this@apply.width / 65
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // Layout position 0 and positions 1 through childCount - 2 get the right gap.
                    // Position childCount - 1 gets none. For example, with 4 children, positions 0
                    // to 2 are spaced and 3 is flush.
                    when (parent.getChildLayoutPosition(view)) {
                        0 -> {
                            outRect.apply {
                                left = 0
                                right = space
                            }
                        }
                        in 1..parent.childCount - 2 -> {
                            outRect.apply {
                                left = 0
                                right = space
                            }
                        }
                        // 末项右侧不留间隔
                        parent.childCount - 1 -> {
                            outRect.apply {
                                left = 0
                                right = 0
                            }
                        }
                        else -> Unit
                    }
                }
            })
            // A horizontal list, so the gap is applied on each item's right edge.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The tapped index is saved in the view model before selecting, so onPlansLoaded
            // restores the same plan when the list reloads.
            planAdapter.setOnItemClickListener { _, _, position ->
                planAdapter.getItem(position)?.let {
                    viewModel.setTabIndex(position)
                    selectPlan(position, it)
                }
            }
            // The adapter is bound to this RecyclerView, then also set as its adapter.
            planAdapter.bindToRecyclerView(this)
            adapter = planAdapter
        }
    }

    // endregion
}
