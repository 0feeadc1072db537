/*
 * Runnable that reports one foreground usage sample. When run with a non-negative stay time, it
 * builds a JSON payload of stay_time and create_sort_today, logs it, and tracks it through
 * EventTracker as an app_heartbeat_front event.
 */
package unnamed;

import com.telmeno.core.sensorsdata.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class UsageHeartbeatTask implements Runnable {

    private final long stayTime;
    private final int createSortToday;

    public UsageHeartbeatTask(long usageTime, int mTodayOpenFgTimesSort) {
        this.stayTime = usageTime;
        this.createSortToday = mTodayOpenFgTimesSort;
    }

    private void reportUsage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stay_time", stayTime);
            jsonObject.put("create_sort_today", createSortToday);
            AppLogger.log("UsageTimer", "\u4e0a\u62a5\u7528\u6237\u4f7f\u7528\u65f6\u957f\u57cb\u70b9\uff1a " + stayTime + "ms, create_sort_today " + createSortToday);
            EventTracker.getInstance().track("app_heartbeat_front", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Negative durations are dropped without reporting; zero is still reported.
        if (stayTime >= 0) {
            reportUsage();
        }
    }
}
