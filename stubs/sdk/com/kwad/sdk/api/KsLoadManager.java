// Stand-in for the Kuaishou SDK's com.kwad.sdk.api.KsLoadManager (not served): answers a splash load
// on the main thread with the ad a test offered or with no fill (code 40003).
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

public class KsLoadManager {
    private static final int NO_FILL = 40003;

    KsLoadManager() {
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            KsSplashScreenAd ad = KsAdSDK.takeOffered();
            if (ad == null) {
                listener.onError(NO_FILL, "no fill for position " + scene.getPosId());
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(ad);
        });
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
