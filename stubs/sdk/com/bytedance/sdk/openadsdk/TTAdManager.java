// Stand-in for the CSJ SDK's com.bytedance.sdk.openadsdk.TTAdManager (not served).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /** The token carries the slot's code id, the express flag and the ad type it was asked for. */
    public String getBiddingToken(AdSlot slot, boolean express, int adType) {
        String raw = slot.getCodeId() + ":" + (express ? 1 : 0) + ":" + adType;
        return Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
