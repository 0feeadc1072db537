/*
 * Loads a CSJ full-screen video ad through the SDK's TTAdNative, shows it on an Activity, and
 * relays its events to the inherited adListener. loadAd requests an ad for getAdSlot(). On error
 * it moves on through loadNext and records the failure. On success it stores the ad, builds one
 * interaction listener, and then signals onAdLoaded. doShow depends on that success path, because
 * both fields are assigned only there. destroy drops the ad reference after the base cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.source.AdSource;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.IAdListener;
import com.telmeno.core.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class CsjFullScreenVideoLoader extends BaseAdLoader {
    /**
     * Null before a successful load and after destroy; while it is null, doShow does nothing.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Kept in a field so doShow can reattach the same listener before each show.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    @Override
    protected void loadAd() {
        getAdNative().loadFullScreenVideoAd(getAdSlot(), new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                AdLog.error(AD_LOG_TAG, toString() + " CSJLoader onError,sceneAdId:" + sceneAdId + ",position:" + positionId + ",code: " + code + ", message: " + message);
                // The failure detail is joined as code-message, so code 20001 with message
                // "timeout" is recorded as "20001-timeout".
                loadNext();
                loadFailStat(code + "-" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                AdLog.info(AD_LOG_TAG, toString() + " CSJLoader onFullScreenVideoAdLoad sceneAdId:" + sceneAdId + ",position:" + positionId);
                fullScreenVideoAd = ad;
                // Passes the SDK's media extra map to the base class straight after load, before
                // any listener is attached.
                handleMediaExtraInfo(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new AppDownloadListener(CsjFullScreenVideoLoader.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        AdLog.info(AD_LOG_TAG, "CSJLoader onAdClose");
                        if (adListener != null) {
                            // A close first reports onRewardFinish and then onAdClosed, so a close
                            // also ends the reward flow for listeners.
                            adListener.onRewardFinish();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AdLog.info(AD_LOG_TAG, "CSJLoader onAdShow sceneAdId:" + sceneAdId + ",position:" + positionId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        // Sends the worker's video tips with the show report, or an empty string
                        // when params is null.
                        AdEventReporter.getInstance(application).reportVideoShow(params != null ? params.getVideoTips() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdLog.info(AD_LOG_TAG, "CSJLoader onAdVideoBarClick");
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdLog.info(AD_LOG_TAG, "CSJLoader onSkippedVideo");
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLog.info(AD_LOG_TAG, "CSJLoader onVideoComplete");
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        // Completion is reported to the event reporter even when no adListener is
                        // set.
                        AdEventReporter.getInstance(application).reportVideoComplete();
                    }
                };
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                // Fires only after the interaction listener is attached, so a show started from
                // onAdLoaded finds it ready.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                AdLog.info(AD_LOG_TAG, toString() + " CSJLoader onFullScreenVideoCached");
            }

            // The overload that receives the ad does nothing; only the no-argument variant logs.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    // Reads the ad's internal material JSON through reflection on SDK internals
    protected JSONObject readMediaExtraInfo() throws Throwable {
        // getDeclaredField looks only at the runtime class's own fields, not its superclasses.
        // Calling this before a load throws because fullScreenVideoAd is null. Any lookup, access
        // or cast failure propagates through getAdvertisersInformation.
        Field declaredField = fullScreenVideoAd.getClass().getDeclaredField("ge");
        declaredField.setAccessible(true);
        Object obj = declaredField.get(fullScreenVideoAd);
        Method declaredMethod = obj.getClass().getDeclaredMethod("iz");
        return (JSONObject) declaredMethod.invoke(obj);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }

    @Override
    protected void doShow(Activity activity) {
        // A show without a loaded ad or without an activity is ignored silently, with no callback.
        if (fullScreenVideoAd != null && activity != null) {
            // Both listeners are set again before every show, and a fresh AppDownloadListener is
            // created each time.
            fullScreenVideoAd.setDownloadListener(new AppDownloadListener(CsjFullScreenVideoLoader.this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // Shows under the GAME_GIFT_BONUS scene, with null for the custom scene argument.
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    public CsjFullScreenVideoLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem item, IAdListener
        listener, AdWorkerParams params, String extraParam) {
        super(context, source, item, listener, params, extraParam);
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        return readMediaExtraInfo();
    }

    @Override
    protected boolean isVideo() {
        return false;
    }

    @Override
    protected String fetchBiddingToken() {
        // Builds the bidding token from the same slot that loadAd requests, through the SDK's
        // global ad manager.
        return TTAdSdk.getAdManager().getBiddingToken(getAdSlot(), true, 8);
    }
}
