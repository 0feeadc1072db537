// Stand-in for the ByteDance CSJ (Pangle CN) ad SDK entry point, com.bytedance.sdk.openadsdk.TTAdSdk,
// which no registry serves. Without a test's own offer every load answers no fill.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayDeque;
import java.util.Queue;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    static final Queue<TTFullScreenVideoAd> OFFERED = new ArrayDeque<>();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** A test's own call: the next full-screen video load is filled with the returned ad. */
    public static synchronized TTFullScreenVideoAd offerFullScreenVideoAd() {
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        OFFERED.add(ad);
        return ad;
    }

    static synchronized TTFullScreenVideoAd takeOffered() {
        return OFFERED.poll();
    }
}
