package com.telmeno.core.adcore.core;

import android.view.ViewGroup;

/**
 * Options of one ad request: the scene it is shown in, the tips of a video ad and the container of
 * an ad that shows inside the page.
 */
public class AdWorkerParams {
    private String adScene;
    private String videoTips = "";
    private ViewGroup bannerContainer;

    public AdWorkerParams setAdScene(String adScene) {
        this.adScene = adScene;
        return this;
    }

    public String getAdScene() {
        return adScene;
    }

    public AdWorkerParams setVideoTips(String videoTips) {
        this.videoTips = videoTips;
        return this;
    }

    public String getVideoTips() {
        return videoTips;
    }

    public AdWorkerParams setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
        return this;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }
}
