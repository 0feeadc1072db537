package com.quaronia.finevideo;

import android.app.Application;

import com.telmeno.core.sensorsdata.EventTracker;
import com.telmeno.core.statistics.StatisticsManager;

import unnamed.EventDispatcherV3;

/** The Application: starts the app-wide pieces. */
public class AppContext extends Application {
    public static AppContext instance;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startStatistics();
    }

    /** The SDK's statistics: tracked events reach the V3 dispatcher's listeners; the usage heartbeat runs. */
    private void startStatistics() {
        EventTracker.getInstance().setEventObserver(EventDispatcherV3.getInstance());
        StatisticsManager.getInstance(this).startUsageHeartbeat();
    }
}
