package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * The download listener a CSJ loader attaches to its ad.
 */
public class AppDownloadListener implements TTAppDownloadListener {
    /** Follows the downloads of the loader's ad; the app handles no download event. */
    public AppDownloadListener(BaseAdLoader loader) {
    }
}
