/*
 * Turns a position's ad-config load result into a single ad id for an AdIdCallback. A successful
 * load takes the ad id of the first config item. An empty result or a load error is logged and
 * goes through notifyError, which falls back to the preset sourceId when one is set. Every
 * callback call is run through TaskRunner.post, never inline.
 */
package unnamed;

import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.PositionConfigBean;
import com.telmeno.core.statistics.StatisticsManager;

public final class AdConfigLoader implements LoadCallback {

    private final String positionName;
    private final AdIdCallback callback;
    private String sourceId;
    private String logTag;

    public AdConfigLoader(String positionName, AdIdCallback callback) {
        this.positionName = positionName;
        this.callback = callback;
    }

    /**
     * Reads sourceId inside the posted task, so its value when the task runs decides between
     * onError and onAdIdReady; with a null callback nothing is posted.
     */
    private void notifyError(int code, String error) {
        if (callback != null) {
            TaskRunner.post(new Runnable() {
                public void run() {
                    if (TextUtils.isEmpty(sourceId)) {
                        callback.onError(code, error);
                        return;
                    }
                    callback.onAdIdReady(sourceId);
                }
            });
        }
    }

    @Override
    public void onError(int code, String error) {
        AdLog.error(logTag, positionName + error);
        // Reports event type 3 with empty middle fields; the callback gets the bare error while
        // the log prefixes the position name.
        StatisticsManager.getInstance(ContextHolder.getApplication()).reportAdEvent(
                3,
                positionName,
                "",
                "",
                error
        );
        notifyError(code, error);
    }

    @Override
    public void onConfigLoaded(PositionConfigBean config) {
        if (config == null
                || config.getAdConfig() == null
                || config.getAdConfig().isEmpty()) {
            String error = positionName + "广告配置下发数据为空";
            AdLog.error(logTag, error);
            notifyError(-1, "广告配置下发数据为空");
            return;
        }
        String success = positionName + "，广告配置请求成功";
        AdLog.info(logTag, success);
        // Only the first item is used; any further items are ignored.
        PositionConfigBean.PositionConfigItem item = config.getAdConfig().get(0);
        final String adId = item.getAdId();
        if (callback != null) {
            TaskRunner.post(new Runnable() {
                public void run() {
                    callback.onAdIdReady(adId);
                }
            });
        }
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setLogTag(String tag) {
        this.logTag = tag;
    }

    /**
     * Subclasses implement only onAdIdReady; onError defaults to a no-op and onConfigLoaded is
     * final and empty.
     */
    public abstract static class AdIdCallback implements LoadCallback {

        @Override
        public void onError(int code, String errorInfo) {
        }

        @Override
        @Deprecated
        public final void onConfigLoaded(PositionConfigBean config) {
        }

        public abstract void onAdIdReady(String adId);

    }

}
