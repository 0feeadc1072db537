// Stand-in for Drake Net's com.drake.net.scope.AndroidScope (com.github.liangjingkanji:Net, not served):
// a coroutine scope that runs one block and hands its failure to catch{} and its end to finally{}.
package com.drake.net.scope

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive as scopeActive
import kotlinx.coroutines.launch as launchJob
import kotlin.coroutines.CoroutineContext

/**
 * Runs [launch]'s block on [dispatcher] under [parent] (cancelled with it). An exception thrown by the
 * block goes to the catch block, then finally runs with it (or null); both are called even when set
 * after the block ended. A cancellation is not an error.
 */
open class AndroidScope(
    parent: Job? = null,
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
) : CoroutineScope {
    override val coroutineContext: CoroutineContext = dispatcher + SupervisorJob(parent)

    private var catchBlock: (AndroidScope.(Throwable) -> Unit)? = null
    private var finallyBlock: (AndroidScope.(Throwable?) -> Unit)? = null
    private var ended = false
    private var failure: Throwable? = null
    private var caught = false
    private var finished = false

    open fun launch(block: suspend CoroutineScope.() -> Unit): AndroidScope {
        val job = launchJob {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                synchronized(this@AndroidScope) { failure = e }
            }
        }
        job.invokeOnCompletion {
            synchronized(this) { ended = true }
            runHandlers()
        }
        return this
    }

    fun catch(block: AndroidScope.(e: Throwable) -> Unit): AndroidScope {
        synchronized(this) { catchBlock = block }
        runHandlers()
        return this
    }

    fun finally(block: AndroidScope.(e: Throwable?) -> Unit): AndroidScope {
        synchronized(this) { finallyBlock = block }
        runHandlers()
        return this
    }

    /** Without a catch block the failure is printed. */
    open fun handleError(e: Throwable) {
        e.printStackTrace()
    }

    private fun runHandlers() {
        var onCatch: (() -> Unit)? = null
        var onFinally: (() -> Unit)? = null
        synchronized(this) {
            if (!ended) return
            val e = failure
            if (e != null && !caught && catchBlock != null) {
                caught = true
                val c = catchBlock!!
                onCatch = { c(e) }
            }
            if (!finished && finallyBlock != null) {
                finished = true
                val f = finallyBlock!!
                onFinally = { f(e) }
            }
        }
        onCatch?.invoke()
        onFinally?.invoke()
    }

    val isActive: Boolean get() = scopeActive

    open fun cancel() {
        coroutineContext.cancel(CancellationException("cancelled"))
    }
}
