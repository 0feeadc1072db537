/*
 * Delays Kotlin lambdas on the main thread through a Handler created on first use.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/** Runs work later on the main thread. */
object TaskScheduler {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun postDelayed(task: () -> Unit, delayMs: Long) {
        handler.postDelayed(task, delayMs)
    }
}
