// Stand-in for the CSJ SDK's com.bytedance.sdk.openadsdk.TTFullScreenVideoAd (not served). Showing it
// reports the show; the viewer's actions (bar click, skip, end of video, close) are the methods below.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TTFullScreenVideoAd {
    private final String requestId = UUID.randomUUID().toString();
    private TTAppDownloadListener downloadListener;
    private FullScreenVideoAdInteractionListener interactionListener;
    private boolean showing;

    TTFullScreenVideoAd() {
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("request_id", requestId);
        return info;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * In this stub the show opens no screen and plays no video; it only marks the ad as showing
     * and calls onAdShow at once, whereas the CSJ SDK starts its own full-screen activity to play
     * the ad.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        if (showing || activity == null || activity.isFinishing()) {
            return;
        }
        showing = true;
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public void clickBar() {
        if (showing && interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }
    }

    public void skipVideo() {
        if (showing && interactionListener != null) {
            interactionListener.onSkippedVideo();
        }
    }

    public void completeVideo() {
        if (showing && interactionListener != null) {
            interactionListener.onVideoComplete();
        }
    }

    public void close() {
        if (!showing) {
            return;
        }
        showing = false;
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
