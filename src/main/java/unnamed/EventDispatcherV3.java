/*
 * Singleton relay for EventListenerV3: onEventDetailed and onEventV3 pass their arguments
 * unchanged to every listener in the copy-on-write set, in registration order.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class EventDispatcherV3 implements EventListenerV3 {
    public static volatile EventDispatcherV3 instance;
    public final CopyOnWriteArraySet<EventListenerV3> listeners;

    /**
     * Lazily created once under the class lock; volatile publication makes the lock-free fast path
     * see the finished object.
     */
    public static EventDispatcherV3 getInstance() {
        if (instance == null) {
            synchronized (EventDispatcherV3.class) {
                if (instance == null) {
                    instance = new EventDispatcherV3();
                }
            }
        }
        return instance;
    }

    public EventDispatcherV3() {
        this.listeners = new CopyOnWriteArraySet<EventListenerV3>();
    }

    /**
     * Null is ignored; removal and addition match by equals, so a second add of an equal listener
     * changes nothing.
     */
    public void removeListener(EventListenerV3 eventListener) {
        if (eventListener != null) {
            listeners.remove(eventListener);
        }
    }

    public void addListener(EventListenerV3 eventListener) {
        if (eventListener != null) {
            listeners.add(eventListener);
        }
    }

    @Override
    public void onEventDetailed(@NonNull String eventName, @NonNull String eventValue, String eventExtra, long eventCategory, long eventAction, String eventDetail) {
        for (EventListenerV3 listener : listeners) {
            listener.onEventDetailed(
                    eventName,
                    eventValue,
                    eventExtra,
                    eventCategory,
                    eventAction,
                    eventDetail
            );
        }
    }

    @Override
    public void onEventV3(@NonNull String channel, @Nullable JSONObject properties) {
        // Properties may be null and are handed to each listener as is; no listener call is
        // guarded, so one failure stops the rest.
        for (EventListenerV3 listener : listeners) {
            listener.onEventV3(channel, properties);
        }
    }

}
