/*
 * ViewModel behind the full-screen VIP subscription page. It reads launch extras, holds the plan
 * and payment choices the page makes, and records payment tracking events. It also fetches the
 * plan list, app version info and recent subscription records on IO coroutines, publishing each
 * result through LiveData. Call initFromIntent before any tracking method, because trackSource and
 * orderSource feed every event. Call recordOrder before trackOrderResult, because the result event
 * reads the snapshot that recordOrder stores in lastOrderInfo.
 */
package com.quaronia.finevideo.vm

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.PayListRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.user.vip.bean.VipLastOrderInfo
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanResponse
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppLogger
import unnamed.PlanIndexItem
import unnamed.PrefsStore
import unnamed.ResponseCallback
import unnamed.StringUtils
import unnamed.TrackHelper

class VipVM : ViewModel() {

    companion object {
        private const val TAG = "VIPVM"
    }

    /**
     * Can be posted twice per fetchPlanList call: first with the locally cached plans, then with
     * the server response if that response is non-empty.
     */
    private val planListLiveData = MutableLiveData<VIPSubscribePlanResponse>()
    private val recentVipRecordLiveData = MutableLiveData<RecentVipRecordResponse>()
    /**
     * Posted only when the server reports an update with a complete config, so observers never
     * receive an empty config from this class.
     */
    private val checkVersionLiveData = MutableLiveData<CheckVersionResponse.Config>()

    /**
     * 是否展示协议勾选框
     */
    val showAgreementCheckBox = PrefsStore.getBoolean("showAgreementCheckBox", false)
            && !PrefsStore.getBoolean("ABTest-subscribeRuleDialog")

    // 是否需要在VIP页面检查版本
    val needToCheckVersion = PrefsStore.getBoolean("needToCheckVersionInVipPage")

    /**
     * Set from the intent in initFromIntent. Its file must exist before isFullVip can be true.
     */
    var resultFilePath = ""
    /**
     * Six tab entries, each holding two image resources and a two-line label. vipVideoList also
     * has six entries, so the valid range of indexSelectedPosition is 0 to 5.
     */
    val tabItems: List<PlanIndexItem> = listOf(
        PlanIndexItem(
            R.mipmap.ic_subscribe_plan_index1_nor,
            R.mipmap.ic_subscribe_plan_index1_sel,
            "年龄\n变换"
        ),
        PlanIndexItem(
            R.mipmap.ic_subscribe_plan_index2_nor,
            R.mipmap.ic_subscribe_plan_index2_sel,
            "秒变\n发型"
        ),
        PlanIndexItem(
            R.mipmap.ic_subscribe_plan_index3_nor,
            R.mipmap.ic_subscribe_plan_index3_sel,
            "抠图\n背景"
        ),
        PlanIndexItem(
            R.mipmap.ic_subscribe_plan_index4_nor,
            R.mipmap.ic_subscribe_plan_index4_sel,
            "相机\n滤镜"
        ),
        PlanIndexItem(
            R.mipmap.ic_subscribe_plan_index5_nor,
            R.mipmap.ic_subscribe_plan_index5_sel,
            "美容\n美妆"
        ),
        PlanIndexItem(
            R.mipmap.ic_subscribe_plan_index6_nor,
            R.mipmap.ic_subscribe_plan_index6_sel,
            "视频\n换脸"
        )
    )
    var trackSource = ""
    /**
     * Filled lazily on the first call to getCurrentVipVideo and never cleared afterwards.
     */
    private val vipVideoList = arrayListOf<String>()
    var orderSource = ""
    // 默认为8
    var actionType = 8
    /**
     * Set from outside this class. When it is null, trackPlanPurchase sends nothing.
     */
    var selectedPlanItem: VIPSubscribePlanItem? = null
    var templateName: String? = null
    var indexSelectedPosition = 0
    var selectedPayType = 0

    // 订阅时使用的支付渠道：2为支付宝，其他为微信
    var payChannel = 2

    /**
     * 是否从开屏年龄变换入口进入
     */
    var fromSplashAgeChange = false

    var templateId: String? = null

    /**
     * Derived in initFromIntent rather than taken directly from the intent flag.
     */
    var isFullVip = false
    /**
     * Snapshot written by recordOrder and read by trackOrderResult. If no order was recorded,
     * every order field in the result event is null.
     */
    var lastOrderInfo: VipLastOrderInfo? = null
    /**
     * Written in checkAppVersion together with the LiveData post, so the latest config can also be
     * read synchronously.
     */
    var versionConfig: CheckVersionResponse.Config? = null
    var templateType = 0

    // 是否因试用模式结束而进入VIP页面
    var outOfTrialMode = false

    var isProcessing = false
    var isSubscribeEnabled = true

    /**
     * 当前选中位置对应的VIP背景视频路径
     */
    fun getCurrentVipVideo(): String {
        // The paths are built only once because the list persists for the ViewModel's lifetime.
        // The order does not follow the file numbers: position 0 maps to video6 and position 2
        // maps to video1.
        if (vipVideoList.isEmpty()) {
            vipVideoList.add(FileUtils.getRootDir() + File.separator + "volcengine/vip_background_video6.mp4")
            vipVideoList.add(FileUtils.getRootDir() + File.separator + "volcengine/vip_background_video4.mp4")
            vipVideoList.add(FileUtils.getRootDir() + File.separator + "volcengine/vip_background_video1.mp4")
            vipVideoList.add(FileUtils.getRootDir() + File.separator + "volcengine/vip_background_video2.mp4")
            vipVideoList.add(FileUtils.getRootDir() + File.separator + "volcengine/vip_background_video3.mp4")
            vipVideoList.add(FileUtils.getRootDir() + File.separator + "volcengine/vip_background_video5.mp4")
        }
        // Throws IndexOutOfBoundsException if indexSelectedPosition is outside 0 to 5.
        return vipVideoList[indexSelectedPosition]
    }

    /**
     * 初始化Intent携带过来的信息
     */
    fun initFromIntent(intent: Intent) {
        trackSource = intent.getStringExtra("key_track_source") ?: ""
        // Falls back to trackSource when the extra is absent. For example, if only
        // key_track_source is "home", both fields become "home".
        orderSource = intent.getStringExtra("key_order_source") ?: trackSource
        // Defaults to 1 when the extra is missing, while the field's own initial value is 0.
        templateType = intent.getIntExtra("templateType", 1)
        templateName = intent.getStringExtra("templateName")
        templateId = intent.getStringExtra("templateId")
        fromSplashAgeChange = intent.getBooleanExtra("key_from_splash_age_change_idea", false)
        resultFilePath = intent.getStringExtra("resultFilePath") ?: ""
        outOfTrialMode = intent.getBooleanExtra("outOfTrialMode", false)
        // All three conditions must hold: a non-empty path, an existing file at that path, and the
        // isFullVip extra set to true. A deleted result file makes this false even when the flag
        // is true.
        isFullVip = StringUtils.isNotEmpty(resultFilePath) && FileUtils.isFileExist(resultFilePath)
                && intent.getBooleanExtra("isFullVip", false)
        // Uses the same default of 8 as the field, so a missing extra leaves actionType unchanged.
        actionType = intent.getIntExtra("key_action_type", 8)
    }

    /**
     * 埋点：选择方案购买
     */
    fun trackPlanPurchase() {
        selectedPlanItem?.let {
            // A payChannel of 2 is labelled as Alipay. Any other value, including 0, is labelled
            // as WeChat.
            val payChannelDesc = if (payChannel == 2) "支付宝" else "微信"
            // The event label joins name and id. A plan named "Monthly" with id "101" gives
            // "Monthly-101开通".
            TrackHelper.trackPayment("VIP订购弹窗-全屏", it.commodityName + "-" + it.commodityId + "开通", false, payChannelDesc, trackSource, TrackHelper.getTrackInfo())
        }
    }

    /**
     * 埋点：记录订单原始数据
     */
    fun recordOrder(price: Double, orderType: String, commodityName: String, commodityId: String, payType: String) {
        // When no track info is available, lockType is sent as -1, while the other track-info
        // fields are sent as null.
        TrackHelper.trackRecordOrder(
            price, orderType, "VIP订购弹窗-全屏", orderSource,
            TrackHelper.getTrackInfo()?.templateType, TrackHelper.getTrackInfo()?.template, TrackHelper.getTrackInfo()?.templateId,
            TrackHelper.getTrackInfo()?.lockType ?: -1,
            commodityName + "-" + commodityId, TrackHelper.getTrackInfo()?.materialShow, payType
        )
        // Captures the order fields at this moment. Unlike the event above, lockType stays null
        // here instead of -1.
        lastOrderInfo = VipLastOrderInfo(
            price, orderType, TrackHelper.getTrackInfo()?.templateType, TrackHelper.getTrackInfo()?.template,
            TrackHelper.getTrackInfo()?.templateId, TrackHelper.getTrackInfo()?.lockType,
            commodityName + "-" + commodityId, TrackHelper.getTrackInfo()?.materialShow, payType
        )
    }

    /**
     * 埋点：记录订单结果
     */
    fun trackOrderResult(success: Boolean, payType: String, commodityName: String? = null) {
        // Only the success flag, payType and commodityName come from the caller. All other fields
        // come from the lastOrderInfo snapshot.
        val orderResultDesc = if (success) "订单购买成功" else "订单购买失败"
        TrackHelper.trackOrder(
            orderResultDesc, lastOrderInfo?.price,
            lastOrderInfo?.orderType, "VIP订购弹窗-全屏", orderSource, lastOrderInfo?.templateType, lastOrderInfo?.template,
            lastOrderInfo?.templateId, lastOrderInfo?.lockType, lastOrderInfo?.paidType, lastOrderInfo?.materialShow, commodityName, payType
        )
    }

    /**
     * 拉取VIP订阅方案数据
     */
    fun fetchPlanList(): Job {
        // Runs on the IO dispatcher, so results reach the main thread only through postValue.
        return viewModelScope.launch(Dispatchers.IO) {
            // 首先读取本地存储好的方案列表数据
            val localVipSubscribePlanCache = PrefsStore.getString("localVipSubscribePlan")
            // The cached plans are shown first as a temporary fallback. If parsing throws, the
            // error is printed and the network fetch still proceeds. An empty cached list is not
            // posted.
            if (StringUtils.isNotEmpty(localVipSubscribePlanCache)) {
                try {
                    val typeToken = object : TypeToken<List<VIPSubscribePlanItem>>() {}.type
                    val planList = Gson().fromJson<List<VIPSubscribePlanItem>>(localVipSubscribePlanCache, typeToken)
                    if (planList.isNotEmpty()) {
                        val localVIPSubscribePlanResponse = VIPSubscribePlanResponse()
                        localVIPSubscribePlanResponse.addAll(planList)
                        planListLiveData.postValue(localVIPSubscribePlanResponse)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // 从接口重新拉取方案信息最新数据，本地数据仅作为临时兜底数据
            val aliPayInstalled = if (AppUtils.isAppInstalled("com.eg.android.AlipayGphone")) 1 else 0
            // Sends 1 if the Alipay app is installed and 0 otherwise, so the server can pick plans
            // to match.
            RetrofitHelper.instance.postRequest("/nice-finevideo-service/api/apy/queryPayGearNew", PayListRequest(aliPayInstalled, 0),
                object : ResponseCallback<HttpResult<VIPSubscribePlanResponse>>() {
                    override fun onSuccess(data: HttpResult<VIPSubscribePlanResponse>) {
                        val vipPlanModels = data.data
                        // An empty response shows a failure toast and posts nothing, so the cached
                        // plans posted earlier remain the current value.
                        if (vipPlanModels.isEmpty()) {
                            AppLogger.e(TAG, "下发VIP订阅方案列表为空", null)
                            TrackHelper.showToast("商品列表获取失败")
                            return
                        }
                        TrackHelper.showToast("商品列表获取成功")
                        // Replaces any cached plans posted earlier in this same call.
                        planListLiveData.postValue(vipPlanModels)
                    }
                }) { e -> TrackHelper.showToast("商品列表获取失败"); e.printStackTrace() }
        }
    }

    /**
     * 检查是否有新版本
     */
    fun checkAppVersion(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            RetrofitHelper.instance.postRequest("nice-finevideo-service/api/sys/app/update", BaseRequestData(),
                object : ResponseCallback<HttpResult<CheckVersionResponse>>() {
                    override fun onSuccess(data: HttpResult<CheckVersionResponse>) {
                        val response = data.data
                        // Requires the update flag, a non-null config, and non-empty download URL,
                        // version name and size. If any is missing, nothing is stored or posted.
                        if (response.isUpdateFlag && response.config != null && StringUtils.isNotEmpty(response.config.downUrl)
                            && StringUtils.isNotEmpty(response.config.versionName) && StringUtils.isNotEmpty(response.config.size)
                        ) {
                            versionConfig = response.config
                            checkVersionLiveData.postValue(response.config)
                        }
                    }
                    // 失败时仅打印异常
                }) { e -> e.printStackTrace() }
        }
    }

    /**
     * 拉取最近订阅记录
     */
    fun fetchRecentVipRecord(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // On success the response data is posted. On failure null is posted, so observers of
            // this LiveData must handle a null value.
            RetrofitHelper.instance.postRequest("nice-finevideo-service/api/apy/rechargeHorseLamp", BaseRequestData(),
                object : ResponseCallback<HttpResult<RecentVipRecordResponse>>() {
                    override fun onSuccess(data: HttpResult<RecentVipRecordResponse>) {
                        recentVipRecordLiveData.postValue(data.data)
                    }
                }) { e -> recentVipRecordLiveData.postValue(null) }
        }
    }

    /**
     * This getter and the two below it return the mutable fields typed as read-only LiveData, so
     * only this ViewModel can post values.
     */
    fun getCheckVersionLiveData(): LiveData<CheckVersionResponse.Config> {
        return checkVersionLiveData
    }

    fun getPlanListLiveData(): LiveData<VIPSubscribePlanResponse> {
        return planListLiveData
    }

    fun getRecentVipRecordLiveData(): LiveData<RecentVipRecordResponse> {
        return recentVipRecordLiveData
    }
}
