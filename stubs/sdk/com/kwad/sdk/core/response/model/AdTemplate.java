// Stand-in for the Kuaishou SDK's com.kwad.sdk.core.response.model.AdTemplate (not served).
package com.kwad.sdk.core.response.model;

import java.util.List;

public class AdTemplate {
    public List<AdInfo> adInfoList;

    public AdTemplate(List<AdInfo> adInfoList) {
        this.adInfoList = adInfoList;
    }
}
