/*
 * A plain holder with public fields and matching getters, which the caller fills before reporting;
 * every field starts null.
 */
package unnamed;

import java.util.Map;

/**
 * One ad impression or click as the statistics SDK reports it.
 */
public class AdStatsInfo {
    /**
     * Nothing here checks that id, adId or the channels are set, so readers must handle null.
     */
    public String id;
    public String adId;
    public String placementId;
    public String adOperate;
    public String adType;
    public String resourceType;
    public String adn;
    /**
     * These are boxed Boolean and Double, so null can mean "not given" rather than false or 0.
     */
    public Boolean priceFlag;
    public Double price;
    public String unionType;
    public String thirdSdkVersion;
    public String firstChannel;
    public String secondChannel;
    /**
     * getExtras returns this same map rather than a copy, so changes made through it show in the
     * report.
     */
    public Map<String, Object> extras;

    public String getId() { return id; }
    public String getAdId() { return adId; }
    public String getPlacementId() { return placementId; }
    public String getAdOperate() { return adOperate; }
    public String getAdType() { return adType; }
    public String getResourceType() { return resourceType; }
    public String getAdn() { return adn; }
    public Boolean getPriceFlag() { return priceFlag; }
    public Double getPrice() { return price; }
    public String getUnionType() { return unionType; }
    public String getThirdSdkVersion() { return thirdSdkVersion; }
    public String getFirstChannel() { return firstChannel; }
    public String getSecondChannel() { return secondChannel; }
    public Map<String, Object> getExtras() { return extras; }
}
