/*
 * Holds the sources for one ad position as an ordered list, stored as passed without copying;
 * AdWorker builds one holding a single item.
 */
package com.telmeno.core.adcore.ad.data;

import java.util.List;

/**
 * The ad sources configured for one ad position, in the order they are tried.
 */
public class PositionConfigBean {
    private final List<PositionConfigItem> adConfig;

    public PositionConfigBean(List<PositionConfigItem> adConfig) {
        this.adConfig = adConfig;
    }

    public List<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    /** One source of a position: the platform and the ad id (code id) on that platform. */
    public static class PositionConfigItem {
        /**
         * AdWorker fills adId with the request's position string and adPlatform with a
         * platform-name constant.
         */
        private final String adId;
        private final String adPlatform;

        public PositionConfigItem(String adId, String adPlatform) {
            this.adId = adId;
            this.adPlatform = adPlatform;
        }

        public String getAdId() {
            return adId;
        }

        public String getAdPlatform() {
            return adPlatform;
        }
    }
}
