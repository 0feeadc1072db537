/*
 * A process-wide registry that maps an interface's Class to its implementation, preloaded with a
 * SupportService for ISupportService.
 */
package unnamed

import com.telmeno.core.base.services.ISupportService
import com.telmeno.core.base.services.SupportService

/** Looks up the app's services by their interface. */
object ServiceManager {
    private val services = mutableMapOf<Class<*>, Any>(ISupportService::class.java to SupportService())

    @JvmStatic
    fun <T : Any> register(type: Class<T>, service: T) {
        // Registering a type again replaces its earlier service.
        services[type] = service
    }

    /**
     * Throws IllegalStateException for an unregistered type; cast checks the stored object against
     * the requested type.
     */
    @JvmStatic
    fun <T : Any> getService(type: Class<T>): T =
        type.cast(services[type] ?: throw IllegalStateException("no service registered for ${type.name}"))
}
