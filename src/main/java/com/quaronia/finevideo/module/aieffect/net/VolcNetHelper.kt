/*
 * Sends a photo through Volcengine's CVProcess. process builds the JSON body and the Action and
 * Version query, signs the query, headers and body with VolcSignHelper, and posts on the shared
 * client, blocking until it has the reply's first image or throws a VolcException. parseThrowable
 * turns what process throws into the page's RequestError; it matches VolcException before
 * IOException, its superclass, so a refusal shows the default text rather than the network text.
 */
package com.quaronia.finevideo.module.aieffect.net

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quaronia.finevideo.module.aieffect.net.sign.SignRequestInfo
import com.quaronia.finevideo.module.aieffect.net.sign.VolcSignHelper
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.RequestError
import java.io.IOException
import java.util.Date

/**
 * Volcengine's visual service (CVProcess): the photo goes as base64 with the style's req_key, signed
 * by [VolcSignHelper]; the reply's first image comes back as base64. Address and keys are settings
 * (system properties): [ENDPOINT_PROPERTY], [ACCESS_KEY_PROPERTY], [SECRET_KEY_PROPERTY].
 */
object VolcNetHelper {
    const val ENDPOINT_PROPERTY = "finevideo.volc.endpoint"
    const val ACCESS_KEY_PROPERTY = "finevideo.volc.accessKey"
    const val SECRET_KEY_PROPERTY = "finevideo.volc.secretKey"
    const val DEFAULT_ENDPOINT = "http://127.0.0.1:8481/"
    private const val CONTENT_TYPE = "application/json"
    /** The service's success code. */
    private const val OK = 10000

    /** A refusal by the service: its code and message. */
    class VolcException(val code: String, message: String) : IOException(message)

    private val gson = Gson()

    /** Converts [imageBase64] with [reqKey]; blocking, call it off the main thread. */
    fun process(reqKey: String, imageBase64: String): String {
        /**
         * The image goes in a one-item list, and return_url false asks for base64 back rather than
         * a link.
         */
        val body = gson.toJson(mapOf("req_key" to reqKey, "binary_data_base64" to listOf(imageBase64), "return_url" to false))
        val url = System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT)!!.toHttpUrl().newBuilder()
            .addQueryParameter("Action", "CVProcess").addQueryParameter("Version", "2022-08-31").build()
        val date = Date()
        /**
         * The same list is signed and set on the request, and the same Date feeds both X-Date and
         * the signature, so the two agree.
         */
        val headers = listOf("Content-Type" to CONTENT_TYPE, "Host" to hostHeader(url), "X-Date" to VolcSignHelper.formatTimestamp(date))
        /**
         * The query parameters are read back from the built URL, so the signed values match the
         * ones sent.
         */
        val query = url.queryParameterNames.map { it to url.queryParameter(it).orEmpty() }
        val auth = VolcSignHelper.buildAuthorizationHeader(
            date, System.getProperty(ACCESS_KEY_PROPERTY, "")!!, System.getProperty(SECRET_KEY_PROPERTY, "")!!,
            SignRequestInfo(query, headers, body)
        )
        val request = Request.Builder().url(url).post(body.toByteArray().toRequestBody(CONTENT_TYPE.toMediaType()))
            .apply { headers.forEach { header(it.first, it.second) } }
            .header("Authorization", auth).build()
        serviceClient.newCall(request).execute().use { response ->
            val reply = try {
                // An empty body parses to null and is treated as an empty object, which then fails
                // the code check.
                gson.fromJson(response.body?.string().orEmpty(), JsonObject::class.java) ?: JsonObject()
            } catch (e: RuntimeException) {
                throw VolcException(response.code.toString(), "unreadable reply")
            }
            // A refused signature or key comes as ResponseMetadata.Error, a refused image as code/message.
            reply.getAsJsonObject("ResponseMetadata")?.getAsJsonObject("Error")?.let {
                // A missing Code falls back to the HTTP status.
                throw VolcException(it.get("Code")?.asString ?: response.code.toString(), it.get("Message")?.asString.orEmpty())
            }
            // Without a code field the HTTP status counts, so a bare 200 is not OK and throws.
            val code = reply.get("code")?.asInt ?: response.code
            if (code != OK) throw VolcException(code.toString(), reply.get("message")?.asString ?: response.message)
            // Only the first image of data.binary_data_base64 is returned.
            return reply.getAsJsonObject("data")?.getAsJsonArray("binary_data_base64")?.firstOrNull()?.asString
                ?: throw VolcException(code.toString(), "no image in reply")
        }
    }

    /** A failure as the page shows it: [error] the user's text, message the detail. */
    fun parseThrowable(throwable: Throwable, defaultMsg: String): RequestError = when (throwable) {
        is VolcException -> RequestError(defaultMsg, "${throwable.code}: ${throwable.message}", throwable)
        is IOException -> RequestError("网络异常，请检查网络后重试", throwable.message, throwable)
        else -> RequestError(defaultMsg, throwable.message ?: throwable.toString(), throwable)
    }
}
