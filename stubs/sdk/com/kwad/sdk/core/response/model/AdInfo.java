// Stand-in for the Kuaishou SDK's com.kwad.sdk.core.response.model.AdInfo (not served): one ad of a template.
package com.kwad.sdk.core.response.model;

public class AdInfo {
}
