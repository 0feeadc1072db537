/*
 * AdWorker itself calls only onAdFailed, on a config error, and both onAdShowFailed overloads when
 * nothing is loaded; it passes the listener on to its loader.
 */
package com.telmeno.core.adcore.core;

import com.telmeno.core.adcore.core.bean.ErrorInfo;

/**
 * What an ad worker and its loaders report to the page that asked for the ad.
 */
public interface IAdListener {
    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdShowed();

    void onAdShowFailed();

    void onAdShowFailed(ErrorInfo errorInfo);

    void onAdClicked();

    void onAdClosed();

    void onRewardFinish();

    void onSkippedVideo();

    void onVideoFinish();
}
