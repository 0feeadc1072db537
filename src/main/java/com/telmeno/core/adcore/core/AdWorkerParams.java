/*
 * Options are chained through setters that return this; both stay null until set. getVideoTips
 * returns an empty string whatever is set.
 */
package com.telmeno.core.adcore.core;

import android.view.ViewGroup;

/**
 * Options of one ad request: the scene it is shown in and the container of an ad that shows inside
 * the page.
 */
public class AdWorkerParams {
    private String adScene;
    private ViewGroup bannerContainer;

    public AdWorkerParams setAdScene(String adScene) {
        this.adScene = adScene;
        return this;
    }

    public String getAdScene() {
        return adScene;
    }

    /** The tips shown with a video ad; this app sets none. */
    public String getVideoTips() {
        return "";
    }

    /**
     * The container is only stored here; nothing in this class checks it.
     */
    public AdWorkerParams setBannerContainer(ViewGroup bannerContainer) {
        this.bannerContainer = bannerContainer;
        return this;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }
}
