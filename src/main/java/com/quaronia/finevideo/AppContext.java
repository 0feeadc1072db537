/*
 * Starts the app's shared services once per process and keeps the two pieces of global state the
 * rest of the code reads: the application instance and the name of the last resumed Activity.
 * onCreate fills the instance first, then syncs the stored user, registers PageTracker, and starts
 * analytics and statistics. AppConfig holds no state of its own and reads the instance field and
 * UserInfoManager on each call.
 */
package com.quaronia.finevideo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.quaronia.finevideo.http.bean.LoginResponse;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import unnamed.AnalyticsEvents;

import unnamed.UserInfoManager;

import com.telmeno.core.sensorsdata.EventTracker;
import com.telmeno.core.statistics.StatisticsManager;

import unnamed.EventDispatcherV3;

/** The Application: starts the app-wide pieces. */
public class AppContext extends Application {
    /** Setting (system property) naming the SensorsData server that receives the events. */
    public static final String SENSORS_URL_PROPERTY = "finevideo.sensorsServerUrl";
    /**
     * Null until onCreate runs.
     */
    public static AppContext instance;
    /**
     * Written only by PageTracker, and null until the first Activity resumes.
     */
    private String currentPage;

    public static AppContext getInstance() {
        return instance;
    }

    /** The app-wide state the analytics read: current page, login kind, user id. */
    public static AppConfig getAppConfig() {
        return CONFIG;
    }

    private static final AppConfig CONFIG = new AppConfig();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so every later step of onCreate already sees a non-null getInstance and
        // AppConfig.getContext.
        instance = this;
        UserInfoManager.syncUserInfo();
        // Registered in Application.onCreate, before any Activity exists, so the launcher's own
        // resume is already recorded.
        registerActivityLifecycleCallbacks(new PageTracker());
        Utils.init(this);
        // Analytics: events go to the SensorsData server named by the setting (none by default); the SDK
        // tracks $AppStart itself, which AnalyticsEvents.registerFirstAppStart waits for.
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(System.getProperty(SENSORS_URL_PROPERTY, ""))
                .setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START));
        AnalyticsEvents.INSTANCE.initSuperProperties(this);
        AnalyticsEvents.INSTANCE.registerFirstAppStart();
        startStatistics();
    }

    public boolean isLoggedIn() {
        return UserInfoManager.isLogin();
    }

    public String getAccessToken() {
        return UserInfoManager.INSTANCE.getAccessToken();
    }

    public boolean isVip() {
        return UserInfoManager.isVip();
    }


    /**
     * Any failure of the package lookup yields 0, so a result of 0 can also mean the code could
     * not be read.
     */
    public int getVersionCode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Read through getAppConfig(). */
    public static class AppConfig {
        public Context getContext() {
            return instance;
        }

        /** The simple class name of the Activity last resumed. */
        public String getCurrentPage() {
            // Null before the application exists or before the first resume; once SplashActivity
            // resumes, this returns "SplashActivity".
            return instance == null ? null : instance.currentPage;
        }

        /** True when the signed-in user signed in with a phone number. */
        public boolean isPhoneLogin() {
            LoginResponse user = UserInfoManager.currentUser();
            // Decided only by a non-empty phone; registerType is not read, and no user, a null
            // phone or "" all give false.
            return user != null && user.getPhone() != null && !user.getPhone().isEmpty();
        }

        public String getUserId() {
            return UserInfoManager.INSTANCE.getUserId();
        }
    }

    private class PageTracker implements ActivityLifecycleCallbacks {
        /**
         * Only resume updates the name; pause and destroy leave it, so it can still name an
         * Activity that has left the screen.
         */
        @Override public void onActivityResumed(Activity activity) { currentPage = activity.getClass().getSimpleName(); }
        @Override public void onActivityCreated(Activity activity, Bundle state) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }

    /** The SDK's statistics: tracked events reach the V3 dispatcher's listeners; the usage heartbeat runs. */
    private void startStatistics() {
        EventTracker.getInstance().setEventObserver(EventDispatcherV3.getInstance());
        StatisticsManager.getInstance(this).startUsageHeartbeat();
    }
}
