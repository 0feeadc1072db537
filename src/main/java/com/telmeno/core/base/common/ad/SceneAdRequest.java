/*
 * Holds one position string, which AdWorker reads both to build the ad config and as the
 * ad_position tracking property.
 */
package com.telmeno.core.base.common.ad;

/**
 * The ad position a page asks for, e.g. "20001" for the reward ad of the VIP sheet.
 */
public class SceneAdRequest {
    private final String adPosition;

    public SceneAdRequest(String adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdPosition() {
        return adPosition;
    }
}
