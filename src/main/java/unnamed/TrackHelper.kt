/*
 * Builds each event as a JSONObject of property pairs and sends it through
 * SensorsDataAPI.sharedInstance().track under a fixed event name such as AppClick or AppOrder.
 * Most track methods add the five template properties by spreading info() into send's varargs. The
 * order variants build that info from loose arguments instead. A volatile field holds the current
 * template info, which callers set and read; the track methods never consult it.
 */
package unnamed

import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * The app's tracking: every event goes to the SensorsData SDK under an ASCII event name, the
 * caller's (Chinese) event text under app_event_desc. TrackManager, VideoEffectTracker, EventTracker,
 * Analytics and PopupTrackUtil are this object under their callers' names; reportEvent and
 * StringUtils.trackEvent/trackResult call it too. It also keeps the template the user came from.
 */
object TrackHelper {
    /**
     * Volatile, so a value set on one thread is seen by reads on another; only setTrackInfo
     * changes it, including back to null.
     */
    @Volatile
    private var trackInfo: VideoEffectTrackInfo? = null

    @JvmStatic
    fun getTrackInfo(): VideoEffectTrackInfo? = trackInfo
    /**
     * A second getter for the same field as getTrackInfo.
     */
    @JvmStatic
    fun currentTrackInfo(): VideoEffectTrackInfo? = trackInfo
    @JvmStatic
    fun setTrackInfo(info: VideoEffectTrackInfo?) {
        trackInfo = info
    }

    /**
     * Shows a short toast through the app-wide context.
     */
    @JvmStatic
    fun showToast(text: String) = text.toast()

    /** Sends one event; null values are left out. */
    @JvmStatic
    fun send(event: String, vararg props: Pair<String, Any?>) {
        // Example: send("AppClick", "a" to 1, "b" to null) tracks AppClick with {"a":1}.
        val json = JSONObject()
        // Null values are dropped instead of being sent as JSON null; a later pair with the same
        // key overwrites an earlier one.
        for ((k, v) in props) if (v != null) json.put(k, v)
        SensorsDataAPI.sharedInstance().track(event, json)
    }

    /**
     * With a null info every pair has a null value, so send drops all five template properties.
     */
    private fun info(effectInfo: VideoEffectTrackInfo?) = arrayOf(
        "app_template_type" to effectInfo?.templateType, "app_template_name" to effectInfo?.template,
        "app_template_id" to effectInfo?.templateId, "app_template_lock_type" to effectInfo?.lockType,
        "app_material_show" to effectInfo?.materialShow
    )

    /**
     * Example: trackPageShow("Home", null, null) sends AppPageShow with only app_page_title.
     */
    @JvmStatic
    fun trackPageShow(page: String, source: String?, info: VideoEffectTrackInfo?) =
        send("AppPageShow", "app_page_title" to page, "app_source" to source, *info(info))

    /**
     * button goes out as app_ck_module and contentId as app_content_id; each is dropped when null.
     */
    @JvmStatic
    fun trackClick(page: String, button: String?, contentId: String?, source: String?, info: VideoEffectTrackInfo?) =
        send("AppClick", "app_page_title" to page, "app_ck_module" to button, "app_content_id" to contentId,
            "app_source" to source, *info(info))

    /**
     * Template fields come from loose arguments here, so no template id, lock type or material
     * show is sent.
     */
    @JvmStatic
    fun trackAd(event: String, templateType: String?, template: String?, position: String?, params: String?) =
        send("AppAdEvent", "app_event_desc" to event, "app_template_type" to templateType,
            "app_template_name" to template, "app_ad_position" to position, "app_params" to params)

    /**
     * isVip is a non-null Boolean, so app_is_vip is always sent.
     */
    @JvmStatic
    fun trackPayment(page: String, goods: String?, isVip: Boolean, payChannel: String?, source: String?, info: VideoEffectTrackInfo?) =
        send("AppPurchaseClick", "app_page_title" to page, "app_goods_name" to goods, "app_is_vip" to isVip,
            "app_payment_type" to payChannel, "app_source" to source, *info(info))

    /**
     * Sends the same AppPurchaseClick event as trackPayment.
     */
    @JvmStatic
    fun trackPurchaseClick(page: String, goods: String?, isVip: Boolean, payChannel: String?, source: String?, info: VideoEffectTrackInfo?) =
        trackPayment(page, goods, isVip, payChannel, source, info)

    /**
     * A null lockType is passed as -1 to the VideoEffectTrackInfo built for info(); payName goes
     * out as app_goods_name after the template properties.
     */
    @JvmStatic
    fun trackRecordOrder(
        price: Double, orderType: String?, page: String, source: String?, templateType: String?, template: String?,
        templateId: String?, lockType: Int?, payName: String?, materialShow: String?, extra: String?
    ) = send("AppOrder", "app_amount" to price, "app_order_type" to orderType, "app_page_title" to page,
        "app_source" to source, *info(VideoEffectTrackInfo(templateType, template, templateId, lockType ?: -1, materialShow)),
        "app_goods_name" to payName, "app_extra" to extra)

    /**
     * Sends the same AppOrder event as trackRecordOrder.
     */
    @JvmStatic
    fun trackPurchase(
        price: Double, orderType: String?, page: String, source: String?, templateType: String?, template: String?,
        templateId: String?, lockType: Int?, payName: String?, materialShow: String?, extra: String?
    ) = trackRecordOrder(price, orderType, page, source, templateType, template, templateId, lockType, payName, materialShow, extra)

    /**
     * Unlike trackRecordOrder, the price may be null, in which case app_amount is left out;
     * paidType is sent as app_goods_name.
     */
    @JvmStatic
    fun trackOrder(
        event: String, price: Double?, orderType: String?, page: String, source: String?, templateType: String?,
        template: String?, templateId: String?, lockType: Int?, paidType: String?, materialShow: String?,
        extra: String?, message: String?
    ) = send("AppOrderResult", "app_event_desc" to event, "app_amount" to price, "app_order_type" to orderType,
        "app_page_title" to page, "app_source" to source,
        *info(VideoEffectTrackInfo(templateType, template, templateId, lockType ?: -1, materialShow)),
        "app_goods_name" to paidType, "app_extra" to extra, "app_message" to message)

    /** VideoEffectTracker.trackEvent. */
    @JvmStatic
    fun trackEvent(event: String, info: VideoEffectTrackInfo?) = send("AppEffectEvent", "app_event_desc" to event, *info(info))

    /** EventTracker.trackEffectEvent and StringUtils.trackEvent/trackResult. */
    @JvmStatic
    fun trackEffectEvent(event: String, target: String?, errorCode: String? = null, lockType: Int, extra: String?) =
        send("AppEffectEvent", "app_event_desc" to event, "app_target" to target, "app_error_code" to errorCode,
            "app_template_lock_type" to lockType, "app_material_show" to extra)

    /** Analytics.track. */
    @JvmStatic
    fun track(event: String) = send("AppEvent", "app_event_desc" to event)

    /** PopupTrackUtil.trackPopupClick. */
    @JvmStatic
    fun trackPopupClick(popup: String, button: String?, extra: Any?) =
        send("AppPopupClick", "app_page_title" to popup, "app_ck_module" to button, "app_extra" to extra?.toString())
}

/**
 * Each alias names this same object, so calls through any of them share one trackInfo and one
 * send.
 */
typealias TrackManager = TrackHelper
typealias VideoEffectTracker = TrackHelper
typealias EventTracker = TrackHelper
typealias Analytics = TrackHelper
typealias PopupTrackUtil = TrackHelper

/** Reports a numbered business event with its value. */
fun reportEvent(eventId: Int, value: String) = TrackHelper.send("AppReportEvent", "app_event_id" to eventId, "app_value" to value)
