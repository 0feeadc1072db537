/*
 * Backs the half-screen VIP subscription dialog. It loads the plans that can be bought, showing a
 * cached copy first and then the server list, and keeps the plan and pay type the caller picked.
 * It places the order through PayManager. The caller must call selectPlan and setPayType before
 * purchase, and can call setOrderContext and setTrackSource first so that the tracking events
 * carry a source label. recordLastOrder stores a lastOrderInfo snapshot that trackOrderResult
 * reuses, so the success or failure event repeats the data of the order that was started. After a
 * payment succeeds, the shared loading flag is set to true and the user detail is refreshed one
 * second later through UserDetailCallback.
 */
package com.quaronia.finevideo.module.user.vip.vm

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeLife
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.PayListRequest
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingOptionItem
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingOptionResponse
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTopRequest
import com.quaronia.finevideo.module.user.vip.bean.VipLastOrderInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.PayChannel
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanResponse
import com.telmeno.core.base.services.function.FunctionInnerBuy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AppConstants
import unnamed.AppLogger
import unnamed.HttpCallback
import unnamed.PayManager
import unnamed.PrefsStore
import unnamed.StringUtils
import unnamed.TaskScheduler
import unnamed.TrackManager

class VipSubscribePlanViewModel : ViewModel() {

    /**
     * fetchPlanList can post here twice: once from the cached JSON, if it parses to a non-empty
     * list, and again when the server returns a non-empty list.
     */
    private val planResponse = UnPeekLiveData<VIPSubscribePlanResponse>()
    /**
     * Starts as an empty list and is replaced by selectPlan or requestPayChannelList, each time
     * with the selected plan's channels.
     */
    private val payChannels = UnPeekLiveData<ArrayList<PayChannel>>(arrayListOf())

    /**
     * Read once when the view model is created, so later changes to either preference are not seen
     * here.
     */
    val isAgreementCheckBoxShown = PrefsStore.getBoolean("showAgreementCheckBox", false)
            && !PrefsStore.getFlag("ABTest-subscribeRuleDialog")

    /**
     * setLoadingLiveData can replace this, so the caller and this view model post to the same
     * instance. A purchase failure posts false and a payment success posts true.
     */
    private var loadingLiveData = UnPeekLiveData<Boolean>(false)

    /**
     * 1 means WeChat and 2 means Alipay. The starting value of -1 makes purchase return without
     * ordering until setPayType is called.
     */
    private var payType = -1
    private var tabIndex = 0
    private var trackSource = ""
    private var downloadClicked = false
    private var shareClicked = false
    private var orderSource = ""
    /**
     * Null until selectPlan runs. While it is null, reportPurchaseClick, requestPayChannelList and
     * purchase do nothing.
     */
    private var selectedPlan: VIPSubscribePlanItem? = null
    /**
     * Set by recordLastOrder just before an order is placed and read by trackOrderResult. It stays
     * null if no order has started.
     */
    private var lastOrderInfo: VipLastOrderInfo? = null

    /**
     * Null both before requestBanners answers and after it fails, so collectors cannot tell the
     * two cases apart.
     */
    private val bannersState = MutableStateFlow<List<ImageMattingOptionItem>?>(null)
    val banners: StateFlow<List<ImageMattingOptionItem>?> = bannersState.asStateFlow()

    /**
     * These values feed resolveSourceLabel, so set them before purchase for the purchase and order
     * events to carry this source.
     */
    fun setOrderContext(downloadClicked: Boolean, shareClicked: Boolean, orderSource: String) {
        this.downloadClicked = downloadClicked
        this.shareClicked = shareClicked
        this.orderSource = orderSource
    }

    fun reportPurchaseClick() {
        selectedPlan?.apply {
            // Any pay type other than 2, including the starting -1, is reported as WeChat.
            val payTypeName = if (getPayType() == 2) "支付宝" else "微信"
            TrackManager.trackPurchaseClick(
                dialogName,
                "$commodityName-${commodityId}开通",
                false,
                payTypeName,
                trackSource,
                TrackManager.currentTrackInfo()
            )
        }
    }

    fun setTrackSource(track: VideoEffectTrackInfo?, source: String) {
        // A null track leaves TrackManager's current info as it was. The source string is replaced
        // either way.
        track?.apply { TrackManager.setTrackInfo(this) }
        trackSource = source
    }

    /** The pay channels come inside each plan: posts the selected plan's channels again, if one is selected. */
    fun requestPayChannelList() {
        selectedPlan?.let { payChannels.postValue(ArrayList(it.payChannel)) }
    }

    fun getPlanResponse(): ProtectedUnPeekLiveData<VIPSubscribePlanResponse> {
        return planResponse
    }

    fun selectPlan(plan: VIPSubscribePlanItem) {
        selectedPlan = plan
        // Posts the plan's own list, while requestPayChannelList posts a new ArrayList copy of it.
        payChannels.postValue(plan.payChannel as ArrayList<PayChannel>)
    }

    // payType：1 为微信，2 为支付宝
    fun purchase() {
        if (selectedPlan == null) {
            return
        }
        // The two branches differ only in the channel code (1 or 2) passed to orderWithCommodity
        // and in the log and tracking label. Any other payType returns without ordering.
        if (payType == 1) {
            selectedPlan?.apply {
                // Runs before the order call, so lastOrderInfo is already set when either result
                // callback reports through trackOrderResult.
                recordLastOrder(unitPrice, "微信", commodityName, commodityId, selectedPlan!!.commodityProperty)
            }
            val orderConfig = FunctionInnerBuy.OrderConfig()
            orderConfig.commodityID = selectedPlan?.commodityId
            orderConfig.commodityNum = 1
            AppLogger.i(TAG, "发起下单, 方式 = 微信, 商品id = ${orderConfig.commodityID}")
            PayManager.getInnerBuy().orderWithCommodity(
                ActivityUtils.getTopActivity(), 1, orderConfig, {
                    onPaySuccess(selectedPlan!!.commodityProperty)
                    AppLogger.i(TAG, "下单成功, 方式 = 微信, 商品id = ${orderConfig.commodityID}")
                }
            ) {
                // The failure callback clears the loading flag. On success, onPaySuccess sets it
                // to true instead.
                loadingLiveData.postValue(false)
                trackOrderResult(false, it.message)
                AppLogger.w(TAG, "下单失败, 方式 = 微信, 商品id = ${orderConfig.commodityID}, 错误信息: ${it.message}")
            }
        } else if (payType == 2) {
            selectedPlan?.apply {
                recordLastOrder(unitPrice, "支付宝", commodityName, commodityId, selectedPlan!!.commodityProperty)
            }
            val orderConfig = FunctionInnerBuy.OrderConfig()
            orderConfig.commodityID = selectedPlan?.commodityId
            orderConfig.commodityNum = 1
            AppLogger.i(TAG, "发起下单, 方式 = 支付宝, 商品id = ${orderConfig.commodityID}")
            PayManager.getInnerBuy().orderWithCommodity(
                ActivityUtils.getTopActivity(), 2, orderConfig, {
                    onPaySuccess(selectedPlan!!.commodityProperty)
                    AppLogger.i(TAG, "下单成功, 方式 = 支付宝, 商品id = ${orderConfig.commodityID}")
                }
            ) {
                loadingLiveData.postValue(false)
                trackOrderResult(false, it.message)
                AppLogger.w(TAG, "下单失败, 方式 = 支付宝, 商品id = ${orderConfig.commodityID}, 错误信息: ${it.message}")
            }
        }
    }

    fun fetchPlanList() =
        scopeLife {
            // Cached JSON that queryPlanList wrote after an earlier successful fetch. It lets the
            // plans show before the network answers.
            val localPlanList = PrefsStore.getString("localVipSubscribePlan")
            if (StringUtils.isNotEmpty(localPlanList)) {
                try {
                    val planList: List<VIPSubscribePlanItem> = Gson().fromJson(
                        localPlanList,
                        object : TypeToken<List<VIPSubscribePlanItem>>() {}.type
                    )
                    // An empty cached list posts nothing, so the screen waits for the server.
                    if (planList.isNotEmpty()) {
                        val response = VIPSubscribePlanResponse()
                        response.addAll(planList)
                        planResponse.postValue(response)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Runs whether the cache was missing, empty or failed to parse.
            queryPlanList()
        }

    private fun queryPlanList() {
        // Tells the server whether the Alipay package is installed: 1 if it is, otherwise 0.
        val available = if (AppUtils.isAppInstalled("com.eg.android.AlipayGphone")) 1 else 0
        RetrofitHelper.post(
            "/nice-finevideo-service/api/apy/queryPayGearNew",
            PayListRequest(available, 0),
            object : HttpCallback<HttpResult<VIPSubscribePlanResponse>>() {
                override fun onSuccess(data: HttpResult<VIPSubscribePlanResponse>) {
                    val response = data.data
                    // An empty server list neither overwrites the cache nor replaces a list
                    // already posted from it.
                    if (response.isEmpty()) {
                        TrackManager.showToast("商品列表获取失败")
                        AppLogger.e(TAG, "下发VIP订阅方案列表为空", null)
                        return
                    }
                    TrackManager.showToast("商品列表获取成功")
                    // Kept for the next open, which shows it before the server answers.
                    PrefsStore.put("localVipSubscribePlan", Gson().toJson(response))
                    planResponse.postValue(response)
                }
            }
        ) {
            TrackManager.showToast("商品列表获取失败")
            it.printStackTrace()
        }
    }

    fun requestBanners() =
        viewModelScope.launch(Dispatchers.IO) {
            val body = ImageMattingTopRequest("50")
            RetrofitHelper.post(
                "nice-finevideo-service/api/video/ad/bannerConfig",
                body,
                object : HttpCallback<HttpResult<ImageMattingOptionResponse>>() {
                    override fun onSuccess(data: HttpResult<ImageMattingOptionResponse>) {
                        val banner = data.data
                        updateBanners(banner)
                    }
                }
            ) { updateBanners(null) }
        }

    /**
     * Replaces the held instance instead of posting to it. The purchase callbacks post to
     * whichever instance is held when they run, so call this before purchase.
     */
    fun setLoadingLiveData(liveData : UnPeekLiveData<Boolean>) {
        loadingLiveData = liveData
    }

    fun getLoadingLiveData(): UnPeekLiveData<Boolean> {
        return loadingLiveData
    }

    fun setPayType(payType: Int) {
        this.payType = payType
    }

    fun getPayType(): Int {
        return payType
    }

    fun getPayChannels(): ProtectedUnPeekLiveData<ArrayList<PayChannel>> {
        return payChannels
    }

    fun setTabIndex(tabIndex: Int) {
        this.tabIndex = tabIndex
    }

    fun getTabIndex(): Int {
        return tabIndex
    }

    fun getSelectedPlan(): VIPSubscribePlanItem? {
        return selectedPlan
    }

    private fun updateBanners(list: List<ImageMattingOptionItem>?) {
        // emit suspends, so it needs a coroutine. A MutableStateFlow ignores a value equal to the
        // one it already holds.
        viewModelScope.launch {
            bannersState.emit(list)
        }
    }

    private fun onPaySuccess(commodityProperty: String) {
        trackOrderResult(true, commodityProperty)
        loadingLiveData.postValue(true)
        // After a 1000 ms delay, the user detail is requested, and UserDetailCallback saves the
        // refreshed user and posts its event.
        TaskScheduler.postDelayed({
            fetchUserDetail()
        }, 1000L)
    }

    private fun fetchUserDetail() {
        val userId = PrefsStore.getString(AppConstants.currentUserIdKey)
        // With no stored user id, nothing is requested and the saved user is not refreshed.
        if (!TextUtils.isEmpty(userId)) {
            requestUserDetail(userId)
        }
    }

    private fun requestUserDetail(userId: String) {
        RetrofitHelper.post(
            "nice-finevideo-service/api/user/detail",
            UserDeRequest(userId),
            UserDetailCallback()
        ) {
            AppLogger.e(TAG, "getUserDetail error", it)
        }
    }

    private fun recordLastOrder(
        price: Double,
        orderType: String,
        commodityName: String?,
        commodityId: String?,
        commodityProperty: String?
    ) {
        // With commodityName null and commodityId "7", Kotlin's string template gives "null-7".
        val payName = "${commodityName}-${commodityId}"
        val trackSourceForConversion = resolveSourceLabel()
        // For the purchase event, lockType falls back to -1, while the snapshot below keeps null
        // when there is no current track info.
        val lockType = TrackManager.currentTrackInfo()?.lockType ?: -1
        TrackManager.trackPurchase(
            price,
            orderType,
            dialogName,
            trackSourceForConversion,
            TrackManager.currentTrackInfo()?.templateType,
            TrackManager.currentTrackInfo()?.template,
            TrackManager.currentTrackInfo()?.templateId,
            lockType,
            payName,
            TrackManager.currentTrackInfo()?.materialShow,
            commodityProperty
        )
        // Snapshot of the fields that trackOrderResult repeats, so the result event matches this
        // purchase even if the track info changes before the callback runs.
        lastOrderInfo = VipLastOrderInfo(
            price,
            orderType,
            TrackManager.currentTrackInfo()?.templateType,
            TrackManager.currentTrackInfo()?.template,
            TrackManager.currentTrackInfo()?.templateId,
            TrackManager.currentTrackInfo()?.lockType,
            payName,
            TrackManager.currentTrackInfo()?.materialShow,
            commodityProperty
        )
    }

    private fun trackOrderResult(
        success: Boolean,
        message: String,
        extra: String? = null
    ) {
        val eventType = if (success) "订单购买成功" else "订单购买失败"
        // Read into a local once. When no order was recorded it is null, and every order field in
        // the event is then null.
        val order = lastOrderInfo
        val sourceToUse = resolveSourceLabel()
        TrackManager.trackOrder(
            eventType,
            order?.price,
            order?.orderType,
            dialogName,
            sourceToUse,
            order?.templateType,
            order?.template,
            order?.templateId,
            order?.lockType,
            order?.paidType,
            order?.materialShow,
            extra,
            message
        )
    }

    /**
     * Priority: a non-empty orderSource wins, then downloadClicked, then shareClicked. For
     * example, orderSource "" with both flags true gives the download label.
     */
    private fun resolveSourceLabel(): String? {
        return when {
            StringUtils.isNotEmpty(orderSource) -> orderSource
            downloadClicked -> "发起下载视频"
            shareClicked -> "发起分享"
            else -> null
        }
    }

    companion object {
        const val TAG = "VipSubscribePlanViewModel"
        private const val dialogName = "VIP订购弹窗-半屏"
    }

}
