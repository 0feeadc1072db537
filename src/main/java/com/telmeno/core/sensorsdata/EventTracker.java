/*
 * A single tracker that every event passes through. Unless privacy mode is on, it sends the event
 * to SensorsData and then hands it to whatever observer is set.
 */
package com.telmeno.core.sensorsdata;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

import unnamed.EventListenerV3;

/**
 * The SDK's event tracker: each event goes to SensorsData and then to the registered observer
 * (AppContext registers EventDispatcherV3 at launch).
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();
    /**
     * Both fields are volatile, since the setters and track may run on different threads.
     */
    private volatile EventListenerV3 observer;
    /** In privacy mode (no consent yet) events are not sent. */
    private volatile boolean privacyEnabled;

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void setEventObserver(EventListenerV3 observer) {
        this.observer = observer;
    }

    public void setPrivacyEnabled(boolean enabled) {
        privacyEnabled = enabled;
    }

    public void track(String event, JSONObject properties) {
        // Privacy mode drops the event before either SensorsData or the observer sees it.
        if (privacyEnabled) {
            return;
        }
        SensorsDataAPI.sharedInstance().track(event, properties);
        // Read once into a local, so a concurrent set to null between the check and the call
        // cannot throw.
        EventListenerV3 current = observer;
        if (current != null) {
            current.onEventV3(event, properties);
        }
    }
}
