/*
 * Holds what a loader needs from its position config, source and params, and gives subclasses
 * shared helpers: a lazily made TTAdNative, a slot for the position id, failure reporting and
 * logging. Results reach adListener until destroy() sets it to null; after that loadNext reports
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.source.AdSource;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.IAdListener;
import com.telmeno.core.adcore.global.AdSourceType;
import com.telmeno.core.statistics.StatisticsManager;

import java.util.Map;

/**
 * Loads and shows one ad of one source of an ad position. load() and show() run the subclass's
 * loadAd() and doShow(); results go to adListener until destroy().
 */
public abstract class BaseAdLoader {
    protected static final String AD_LOG_TAG = "xmscenesdk_AdLoader";
    protected final Context application;
    protected final AdSource source;
    protected final String sceneAdId;
    protected final String positionId;
    protected final String extraParam;
    protected final AdWorkerParams params;
    protected IAdListener adListener;
    private TTAdNative adNative;

    public BaseAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener listener,
                        AdWorkerParams params, String extraParam) {
        // Only the application context is kept, so the loader holds no activity.
        this.application = context.getApplicationContext();
        this.source = source;
        this.positionId = item.getAdId();
        // Null params leave sceneAdId null, and loadFailStat then reports that null as the
        // position.
        this.sceneAdId = params != null ? params.getAdScene() : null;
        this.adListener = listener;
        this.params = params;
        this.extraParam = extraParam;
    }

    public final void load() {
        loadAd();
    }

    public final void show(Activity activity) {
        doShow(activity);
    }

    protected abstract void loadAd();

    protected abstract void doShow(Activity activity);

    /**
     * These hooks give defaults a subclass may override: no source type, no advertiser info, not a
     * video, no bidding token and no eCPM.
     */
    protected AdSourceType getAdSourceType() {
        return null;
    }

    protected Object getAdvertisersInformation() throws Throwable {
        return null;
    }

    protected boolean isVideo() {
        return false;
    }

    protected String fetchBiddingToken() {
        return null;
    }

    public boolean isSupportCalculateECPM() {
        return false;
    }

    protected TTAdNative getAdNative() {
        // Created on first use and reused for the loader's life.
        if (adNative == null) {
            adNative = TTAdSdk.getAdManager().createAdNative(application);
        }
        return adNative;
    }

    protected AdSlot getAdSlot() {
        // A new slot on each call, carrying only positionId as the code id.
        return new AdSlot.Builder().setCodeId(positionId).build();
    }

    /** This position has no further source to fall back to here, so the load has failed. */
    protected void loadNext() {
        // After destroy() the listener is null and nothing is reported. Otherwise a source type S
        // and position P give the message "S P: no ad".
        if (adListener != null) {
            adListener.onAdFailed(source.getSourceType() + " " + positionId + ": no ad");
        }
    }

    protected void loadFailStat(String message) {
        AdLog.error(AD_LOG_TAG, "load failed, position " + positionId + ": " + message);
        // Logs first, then reports TYPE_LOAD_FAIL with sceneAdId as the position, the source type
        // and positionId; StatisticsManager drops the report in privacy mode.
        StatisticsManager.getInstance(application)
                .reportAdEvent(StatisticsManager.TYPE_LOAD_FAIL, sceneAdId, source.getSourceType(), positionId, message);
    }

    protected void handleMediaExtraInfo(Map<String, Object> mediaExtraInfo) {
        AdLog.info(AD_LOG_TAG, "media extra of " + positionId + ": " + mediaExtraInfo);
    }

    public void destroy() {
        // Only the listener is cleared; adNative and the other fields stay.
        adListener = null;
    }
}
