/*
 * Gives every IAdListener callback an empty default body. An implementer overrides only the events
 * it handles, and every other event is ignored without error.
 */
package unnamed;

import com.telmeno.core.adcore.core.IAdListener;
import com.telmeno.core.adcore.core.bean.ErrorInfo;

/**
 * An IAdListener whose callbacks do nothing unless overridden.
 */
public interface SimpleAdListener extends IAdListener {
    @Override
    default void onAdLoaded() {
    }

    @Override
    default void onAdFailed(String msg) {
    }

    @Override
    default void onAdShowed() {
    }

    /**
     * Both show-failure overloads default to nothing, so overriding one leaves the other still
     * ignored.
     */
    @Override
    default void onAdShowFailed() {
    }

    @Override
    default void onAdShowFailed(ErrorInfo errorInfo) {
    }

    @Override
    default void onAdClicked() {
    }

    @Override
    default void onAdClosed() {
    }

    @Override
    default void onRewardFinish() {
    }

    @Override
    default void onSkippedVideo() {
    }

    @Override
    default void onVideoFinish() {
    }
}
