/*
 * Creates one FunctionInnerBuy on the first request and returns that same instance afterwards.
 */
package unnamed

import com.telmeno.core.base.services.function.FunctionInnerBuy

/** The app's way to the SDK's payment functions. */
object PayManager {
    private val buy by lazy { FunctionInnerBuy() }

    @JvmStatic
    fun getInnerBuy(): FunctionInnerBuy = buy
}
