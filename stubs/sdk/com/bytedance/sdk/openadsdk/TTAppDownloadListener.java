// Stand-in for the CSJ SDK's com.bytedance.sdk.openadsdk.TTAppDownloadListener (not served). The
// stand-in ads download nothing, so no callback is declared.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
