/*
 * Builds the properties of the two video-ad events and passes them to EventTracker, so privacy
 * mode drops these events too.
 */
package unnamed;

import android.content.Context;

import com.telmeno.core.sensorsdata.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the play of video ads to the event tracker.
 */
public final class AdEventReporter {
    private static final AdEventReporter INSTANCE = new AdEventReporter();

    private AdEventReporter() {
    }

    /**
     * The context is ignored; every call returns the one instance.
     */
    public static AdEventReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void reportVideoShow(String videoTips) {
        JSONObject properties = new JSONObject();
        try {
            // A null videoTips leaves the key out, so the event goes out without video_tips.
            properties.put("video_tips", videoTips);
        } catch (JSONException ignored) {
        }
        EventTracker.getInstance().track("ad_video_show", properties);
    }

    public void reportVideoComplete() {
        EventTracker.getInstance().track("ad_video_complete", new JSONObject());
    }
}
