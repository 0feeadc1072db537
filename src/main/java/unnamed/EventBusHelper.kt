/*
 * instance and getDefault both return the EventBus.getDefault() singleton, so subscribers
 * registered through either one meet.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

/** The app-wide event bus (greenrobot EventBus); EventBusUtil is this object. */
object EventBusHelper {
    @JvmStatic
    val instance: EventBus
        get() = EventBus.getDefault()

    @JvmStatic
    fun getDefault(): EventBus = EventBus.getDefault()
}

typealias EventBusUtil = EventBusHelper
