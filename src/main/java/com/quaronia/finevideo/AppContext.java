package com.quaronia.finevideo;

import android.app.Application;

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
    }
}
