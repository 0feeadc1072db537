// Stand-in for the Kuaishou ad SDK entry point com.kwad.sdk.api.KsAdSDK, which no registry serves.
// Without a test's own offer every load answers no fill.
package com.kwad.sdk.api;

import java.util.ArrayDeque;
import java.util.Queue;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static final Queue<KsSplashScreenAd> OFFERED = new ArrayDeque<>();

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** A test's own call: the next splash load is filled with the returned ad. */
    public static synchronized KsSplashScreenAd offerSplashScreenAd() {
        KsSplashScreenAd ad = new KsSplashScreenAd();
        OFFERED.add(ad);
        return ad;
    }

    static synchronized KsSplashScreenAd takeOffered() {
        return OFFERED.poll();
    }
}
