/*
 * Wraps one platform name; AdWorker creates one from a config item's platform when it builds a
 * loader.
 */
package com.telmeno.core.adcore.ad.source;

/**
 * An ad platform (IConstants.AdPlatformNames) that loaders load from.
 */
public class AdSource {
    private final String sourceType;

    public AdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }
}
