/*
 * Debounces taps with one shared timestamp that a fast tap does not reset, so taps 400 ms apart
 * alternate between allowed and blocked.
 */
package unnamed

import android.os.SystemClock

/** Guards buttons against double taps. */
object ClickHelper {
    private const val MIN_INTERVAL_MS = 500L
    private var lastClick = 0L

    /** True when the previous tap was less than 500 ms ago. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = lastClick != 0L && now - lastClick < MIN_INTERVAL_MS
        if (!fast) lastClick = now
        return fast
    }
}
