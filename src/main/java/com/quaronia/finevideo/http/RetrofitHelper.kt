/*
 * A singleton object that turns a path and a body into an OkHttp call and hands the outcome back
 * through HttpCallback or the onError lambda. send builds the request, adds the token header and
 * enqueues it, and the OkHttp callback parses the reply on a background thread. deliver then moves
 * the outcome to the main thread. onError defaults to an empty lambda, so a caller that passes
 * none gets no failure notice.
 */
package com.quaronia.finevideo.http

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import unnamed.HttpCallback
import unnamed.RequestError
import unnamed.UserInfoManager
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The app's one request path: the body goes as JSON (Gson) over OkHttp to the base URL + path, the
 * reply is parsed into the callback's type, and onSuccess or onError runs on the main thread.
 * post, get, request, requestApi and instance.postRequest are this one path under their callers' names.
 * A reply whose code is not 200, an HTTP error status, an unparsable reply or an unreachable server
 * goes to onError as a [RequestError].
 */
object RetrofitHelper {
    /** The setting (system property) naming the server's base URL. */
    const val BASE_URL_PROPERTY = "finevideo.baseUrl"
    const val DEFAULT_BASE_URL = "http://127.0.0.1:8480/"
    /** Header carrying the signed-in user's token. */
    const val TOKEN_HEADER = "accessToken"

    /**
     * Returns the object itself, so Java callers can write RetrofitHelper.getInstance().
     */
    @JvmStatic
    val instance: RetrofitHelper
        get() = this

    private val gson = Gson()
    private val json = "application/json; charset=utf-8".toMediaType()
    /**
     * Lazy, so the main Looper is only looked up when the first outcome is delivered.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Exceeding either timeout arrives as an IOException in onFailure, as the -1 connection error.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    @JvmStatic
    fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL)!!

    fun <T> post(path: String, body: Any, callback: HttpCallback<T>, onError: (Throwable) -> Unit = {}) =
        send("POST", path, body, callback, onError)

    fun <T> get(path: String, body: Any, callback: HttpCallback<T>, onError: (Throwable) -> Unit = {}) =
        send("GET", path, body, callback, onError)

    fun <T> request(path: String, body: Any, callback: HttpCallback<T>, onError: (Throwable) -> Unit = {}) =
        post(path, body, callback, onError)

    fun <T> requestApi(path: String, body: Any, callback: HttpCallback<T>, onError: (Throwable) -> Unit = {}) =
        post(path, body, callback, onError)

    fun <T> postRequest(path: String, body: Any, callback: HttpCallback<T>, onError: (Throwable) -> Unit = {}) =
        post(path, body, callback, onError)

    /**
     * Joins with exactly one slash: "base/" and "/api/login" give "base/api/login".
     */
    private fun url(path: String): String = baseUrl().trimEnd('/') + "/" + path.trimStart('/')

    private fun <T> send(method: String, path: String, body: Any, callback: HttpCallback<T>, onError: (Throwable) -> Unit) {
        val builder = Request.Builder()
        try {
            if (method == "GET") {
                // A GET sends the body's fields as query parameters.
                val url = url(path).toHttpUrl().newBuilder()
                // Only primitive values become parameters, as their string form; nested objects,
                // arrays and nulls are left out.
                for ((k, v) in gson.toJsonTree(body).asJsonObject.entrySet()) {
                    if (v.isJsonPrimitive) url.addQueryParameter(k, v.asString)
                }
                builder.url(url.build()).get()
            } else {
                builder.url(url(path)).post(gson.toJson(body).toRequestBody(json))
            }
        } catch (e: IllegalArgumentException) {
            // An address rejected with IllegalArgumentException goes to onError with code -1, and
            // no request is sent.
            deliver { onError(RequestError("-1", "地址无效 ${url(path)}：${e.message}", e)) }
            return
        }
        UserInfoManager.accessToken?.takeIf { it.isNotEmpty() }?.let { builder.header(TOKEN_HEADER, it) }
        client.newCall(builder.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                deliver { onError(RequestError("-1", "无法连接服务器：${e.message}", e)) }
            }

            override fun onResponse(call: Call, response: Response) {
                val error: RequestError?
                var result: T? = null
                response.use {
                    // The body is read fully inside use, which closes the response; a missing body
                    // becomes an empty string.
                    val text = it.body?.string().orEmpty()
                    error = if (!it.isSuccessful) {
                        RequestError(it.code.toString(), errorMessage(text) ?: it.message)
                    } else try {
                        // Parsed with the callback's resultType; an empty text parses to null and
                        // lands in the -2 no-reply case.
                        result = gson.fromJson<T>(text, callback.resultType)
                        val r = result
                        when {
                            r == null -> RequestError("-2", "服务器无返回")
                            // Replies implementing IHttpResult are also checked for their own
                            // success flag, so HTTP 200 with isSuccess false becomes an error
                            // carrying the reply's code and message.
                            r is IHttpResult<*> && !r.isSuccess -> RequestError(r.code.toString(), r.message)
                            else -> null
                        }
                    } catch (e: RuntimeException) {
                        RequestError("-2", "无法解析服务器返回：${e.message}", e)
                    }
                }
                // The result and error are computed on OkHttp's thread; only the callback calls
                // run on the main thread.
                deliver { if (error != null) onError(error) else callback.onSuccess(result as T) }
            }
        })
    }

    private fun errorMessage(text: String): String? = try {
        // Reads a top-level message field from an error body; non-JSON or a missing field gives
        // null, and the HTTP reason phrase is used instead.
        gson.fromJson(text, JsonObject::class.java)?.get("message")?.asString
    } catch (e: RuntimeException) {
        null
    }

    private fun deliver(block: () -> Unit) {
        mainHandler.post(block)
    }
}
