/*
 * Loads and shows a Kuaishou splash ad through the KsAdSDK load manager. startLoad queues the
 * request on runTask. A loaded ad is stored in splashAd and the listener gets onAdLoaded. An error
 * or empty result calls loadNext and records the failure. doShow adds the SDK's splash view to the
 * container from params, and the view's callbacks are forwarded to adListener.
 * getAdvertisersInformation reads the first AdInfo from the loaded ad reflectively, so it needs a
 * loaded splashAd first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.adcore.ad.source.AdSource;
import com.telmeno.core.adcore.core.AdWorkerParams;
import com.telmeno.core.adcore.core.IAdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;

import java.lang.reflect.Field;

public class KuaishouSplashLoader extends BaseKuaishouLoader {

    /**
     * Assigned only in onSplashScreenAdLoad with a non-null ad; it stays null after a failed or
     * empty load.
     */
    private KsSplashScreenAd splashAd;

    @Override
    protected void startLoad() {
        runTask(() -> requestSplashAd());
    }
    @Override
    protected void doShow(Activity activity) {
        // Showing needs a loaded ad, params and a banner container; if any is missing, nothing is
        // shown and no listener callback fires.
        if (splashAd != null && params != null && params.getBannerContainer() != null) {
            showSplash(activity, params.getBannerContainer());
        }
    }

    @Override
    protected Object getAdvertisersInformation() throws Throwable {
        // The SDK keeps the ad template in a private field, read it reflectively
        Field fAdTemplate = splashAd.getClass().getDeclaredField("mAdTemplate");
        // The field is private in the SDK class, so access must be opened first. A renamed or
        // missing field throws NoSuchFieldException, which the throws Throwable clause passes to
        // the caller.
        fAdTemplate.setAccessible(true);
        AdTemplate adTemplate = (AdTemplate) fAdTemplate.get(splashAd);
        AdInfo adInfo = null;
        // Returns null when there is no template or its list is empty; otherwise only the first
        // AdInfo is used.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }
        return adInfo;
    }

    public KuaishouSplashLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String reqId) {
        super(context, source, positionConfigItem, adListener, params, reqId);
    }

    private void requestSplashAd() {
        KsAdSDK.getLoadManager().loadSplashScreenAd(
                sceneBuilder().build(),
                new KsLoadManager.SplashScreenAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        AdLog.error(AD_LOG_TAG, "KuaiShouLoader7 onError, code: " + code + ", message: " + msg);
                        // Moves on to the next source, then records the failure as code and
                        // message joined by a hyphen.
                        loadNext();
                        loadFailStat(code + "-" + msg );
                    }

                    @Override
                    public void onSplashScreenAdLoad(@Nullable final KsSplashScreenAd ksSplashScreenAd) {
                        AdLog.info(AD_LOG_TAG, "onSplashScreenAdLoad ksSplashScreenAd : " + ksSplashScreenAd);
                        // A successful callback with no ad counts as a failure, so the waterfall
                        // still advances.
                        if (ksSplashScreenAd == null) {
                            loadNext();
                            loadFailStat( "onSplashScreenAdLoad success but empty");
                            return;
                        }
                        splashAd = ksSplashScreenAd;
                        // Media extra info is handled before the listener learns the ad is loaded.
                        handleMediaExtraInfo(splashAd.getMediaExtraInfo());
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }

                    // The reported ad count is not used.
                    @Override
                    public void onRequestResult(int adNumber) {
                    }
                });
    }

    private void showSplash(Activity activity, ViewGroup container) {
        // Listener callbacks fire only if the returned view is added below.
        View ksSplashView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdLog.info(AD_LOG_TAG, "KuaiShouLoader7 onAdClicked");
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShowError(int code, String msg) {
                // The listener is told the show failed, as AdWorker tells it when it has no ad.
                AdLog.info(AD_LOG_TAG, "KuaiShouLoader7 onAdShowError code=" + code + ",extra=" + msg);
                if (adListener != null) {
                    // Both overloads are called: first the bare one, then one carrying the SDK's
                    // code and message in an ErrorInfo.
                    adListener.onAdShowFailed();
                    adListener.onAdShowFailed(new ErrorInfo(code, msg));
                }
            }

            @Override
            public void onAdShowStart() {
                AdLog.info(AD_LOG_TAG, "KuaiShouLoader7 onAdShowStart");
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onAdShowEnd() {
                AdLog.info(AD_LOG_TAG, "KuaiShouLoader7 onAdShowEnd");
                if (adListener != null) {
                    // Both a normal end and a skip are reported as onAdClosed, so the listener
                    // cannot tell them apart.
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onSkippedAd() {
                AdLog.info(AD_LOG_TAG, "KuaiShouLoader7 onSkippedAd");
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }
        });
        // If the SDK returns no view, the container is left unchanged.
        if (ksSplashView != null) {
            container.addView(ksSplashView);
        }
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Reports that this source supports eCPM calculation.
        return true;
    }

}
