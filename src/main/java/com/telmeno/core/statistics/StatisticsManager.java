/*
 * Reports ad events through EventTracker and, once started, measures foreground visits with a
 * lifecycle callback on the Application. The app counts as in the foreground while the count of
 * started activities is above zero. Each day's visit number lives in PrefsStore, so it survives
 * restarts.
 */
package com.telmeno.core.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateFormat;

import com.telmeno.core.sensorsdata.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PrefsStore;
import unnamed.UsageHeartbeatTask;

/**
 * Ad statistics and the usage heartbeat: each time the app leaves the foreground it reports how
 * long it stayed there and which foreground visit of the day that was.
 */
public class StatisticsManager {
    /**
     * The type that BaseAdLoader.loadFailStat reports for a failed load.
     */
    public static final int TYPE_LOAD_FAIL = 2;
    /**
     * PrefsStore keys for the day of the last foreground visit, as yyyyMMdd text, and that day's
     * visit number.
     */
    private static final String KEY_DAY = "usage_front_day";
    private static final String KEY_SORT = "usage_front_sort";
    private static volatile StatisticsManager instance;
    private final Application application;
    private boolean heartbeatStarted;
    /** In privacy mode (no consent yet) no ad statistics are reported. */
    private volatile boolean privacyEnabled;

    private StatisticsManager(Context context) {
        application = (Application) context.getApplicationContext();
    }

    /** One manager per Application. */
    public static synchronized StatisticsManager getInstance(Context context) {
        // Compared by identity: a context from another Application replaces the kept instance, and
        // any other call returns it.
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    public void setPrivacyEnabled(boolean enabled) {
        privacyEnabled = enabled;
    }

    public void reportAdEvent(int type, String position, String source, String adId, String message) {
        // Checked here as well as in EventTracker, so no properties are even built in privacy
        // mode.
        if (privacyEnabled) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("ad_stat_type", type);
            properties.put("ad_position", position);
            properties.put("ad_source", source);
            properties.put("ad_id", adId);
            properties.put("ad_message", message);
        } catch (JSONException ignored) {
        }
        EventTracker.getInstance().track("ad_stat", properties);
    }

    public synchronized void startUsageHeartbeat() {
        // A second registration would count every start and stop twice; this flag, under the
        // method's lock, allows only one.
        if (heartbeatStarted) {
            return;
        }
        heartbeatStarted = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;
            private long frontSince;
            private int sortToday;

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the first started activity opens a visit; moving between activities keeps
                // started above zero.
                if (started++ == 0) {
                    frontSince = SystemClock.elapsedRealtime();
                    String today = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
                    // The same stored day continues its count, and any other day restarts it at 1:
                    // a stored sort of 2 for today gives visit 3, while a sort of 5 from an
                    // earlier day gives 1.
                    sortToday = today.equals(PrefsStore.getString(KEY_DAY)) ? PrefsStore.getInt(KEY_SORT) + 1 : 1;
                    PrefsStore.put(KEY_DAY, today);
                    PrefsStore.putInt(KEY_SORT, sortToday);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The started > 0 guard ignores a stop whose start came before registration, so
                // the count never goes negative. At zero the elapsed milliseconds go out with the
                // visit number, e.g. 90000 for a 90-second visit.
                if (started > 0 && --started == 0) {
                    new UsageHeartbeatTask(SystemClock.elapsedRealtime() - frontSince, sortToday).run();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
