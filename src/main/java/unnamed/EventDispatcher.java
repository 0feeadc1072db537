/*
 * Process-wide fan-out for EventListener callbacks: the dispatcher is itself a listener, and each
 * of its five methods forwards the same arguments to every registered listener in turn. Listeners
 * join and leave through addListener and removeListener, which ignore null.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class EventDispatcher implements EventListener {
    public static volatile EventDispatcher instance;
    public final CopyOnWriteArraySet<EventListener> listeners;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock keeps two threads from each creating one.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    public EventDispatcher() {
        // Iteration walks a snapshot, so listeners added or removed during a dispatch take effect
        // from the next event, and adding an equal listener twice keeps one entry.
        this.listeners = new CopyOnWriteArraySet<EventListener>();
    }

    public void removeListener(EventListener eventListener) {
        if (eventListener != null) {
            listeners.remove(eventListener);
        }
    }

    public void addListener(EventListener eventListener) {
        if (eventListener != null) {
            listeners.add(eventListener);
        }
    }

    @Override
    public void onEvent(String event, String channel, String strVal) {
        // An exception thrown by one listener leaves this loop, so later listeners miss that
        // event.
        for (EventListener listener : listeners) {
            listener.onEvent(event, channel, strVal);
        }
    }

    @Override
    public void onEventBasic(String event, String value) {
        for (EventListener listener : listeners) {
            listener.onEventBasic(event, value);
        }
    }

    @Override
    public void onEventJson(boolean isLong, JSONObject json) {
        for (EventListener listener : listeners) {
            listener.onEventJson(isLong, json);
        }
    }

    @Override
    public void onEventFull(boolean isLong, String event, String value, String extra, String category, String action, String label) {
        for (EventListener listener : listeners) {
            listener.onEventFull(isLong, event, value, extra, category, action, label);
        }
    }

    @Override
    public void onEventJsonFull(boolean isLong, JSONObject json) {
        for (EventListener listener : listeners) {
            listener.onEventJsonFull(isLong, json);
        }
    }

}
