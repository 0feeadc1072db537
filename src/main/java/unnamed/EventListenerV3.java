/*
 * Implementers get either six detail fields, with numeric category and action and a non-null name
 * and value, or an event name with properties that may be null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Observer of the analytics events in the V3 forms: a detailed event, or an event name with its
 * properties.
 */
public interface EventListenerV3 {
    void onEventDetailed(@NonNull String eventName, @NonNull String eventValue, String eventExtra, long eventCategory,
                         long eventAction, String eventDetail);

    void onEventV3(@NonNull String event, @Nullable JSONObject properties);
}
