package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * The download listener a CSJ loader attaches to its ad.
 */
public class AppDownloadListener implements TTAppDownloadListener {
    private final BaseAdLoader loader;

    public AppDownloadListener(BaseAdLoader loader) {
        this.loader = loader;
    }
}
