/*
 * Exercises RetrofitHelper.post against a ReplacementServer and holds two helpers shared by other
 * tests. awaitMain pumps Robolectric's main looper while waiting for a condition, and raced runs
 * calls concurrently and counts mismatches. call turns each callback outcome into one return value
 * for assertions.
 */
package com.quaronia.finevideo.http

import android.os.Looper
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import finevideo.server.ReplacementServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.HttpCallback
import unnamed.RequestError
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/** The request layer against the server's replacement: success on the main thread, and its error paths. */
@RunWith(RobolectricTestRunner::class)
class RetrofitHelperTest {
    /**
     * Returns the response's data on success, or whatever the failure lambda receives, a
     * RequestError in these tests; done is flipped by whichever path fires.
     */
    private fun <T> call(path: String, body: Any): Any? {
        var result: Any? = null
        var done = false
        RetrofitHelper.post(path, body, object : HttpCallback<HttpResult<LoginResponse>>() {
            override fun onSuccess(data: HttpResult<LoginResponse>) {
                // Fails the request if success is delivered off the main thread.
                assertTrue(Looper.myLooper() == Looper.getMainLooper())
                result = data.data; done = true
            }
        }) { result = it; done = true }
        awaitMain { done }
        return result
    }

    @Test
    fun answersOnMainThreadAndReportsServerErrors() {
        val server = ReplacementServer.start().useAsAppServer()
        try {
            val user = call<LoginResponse>("/nice-finevideo-service/api/login/", LoginRequest(0)) as LoginResponse
            assertTrue(user.accessToken!!.isNotEmpty())
            // an error code in the reply, and an HTTP error status
            assertEquals("404", (call<Any>("nice-finevideo-service/api/user/detail", UserDeRequest("nobody")) as RequestError).code)
            // An unknown path: the HTTP status 404 is reported through the error field.
            assertEquals("404", (call<Any>("nice-finevideo-service/api/none", LoginRequest(0)) as RequestError).error)
        } finally {
            server.stop()
        }
        // the server is down
        assertEquals("-1", (call<Any>("nice-finevideo-service/api/login/", LoginRequest(0)) as RequestError).code)
    }
}

/** Runs the main looper until [done] holds (callbacks are posted there from OkHttp's threads). */
fun awaitMain(timeoutMs: Long = 10000, done: () -> Boolean) {
    // The deadline is computed once; check throws IllegalStateException with "timed out" once it
    // passes with done still false.
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Runs main-thread tasks already posted, then sleeps so background threads can post more.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Runs each call [times] times on a thread of its own, all at once; how many results differ from the expected. */
fun raced(times: Int, vararg calls: Pair<() -> String, String>): Int {
    val wrong = AtomicInteger()
    // map starts every thread before any join, so the calls really overlap; AtomicInteger keeps
    // the count correct across threads.
    calls.map { (call, expected) -> thread { repeat(times) { if (call() != expected) wrong.incrementAndGet() } } }.forEach { it.join() }
    return wrong.get()
}
