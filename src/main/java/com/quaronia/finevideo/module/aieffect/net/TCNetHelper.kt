/*
 * Calls Tencent Cloud's FuseFace. fuseFace builds the JSON body, signs it with TC3-HMAC-SHA256
 * using the endpoint, keys and current time read from system properties, and sends it on the
 * shared client, blocking until the reply is parsed. The two parse methods turn a thrown failure
 * or the reply's Error into a RequestError for the page.
 */
package com.quaronia.finevideo.module.aieffect.net

import com.google.gson.Gson
import com.quaronia.finevideo.module.aieffect.net.bean.FuseFaceResponse
import com.quaronia.finevideo.module.aieffect.net.bean.MergeInfo
import com.quaronia.finevideo.module.aieffect.net.bean.TCVisualError
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.DigestUtils
import org.apache.commons.codec.digest.HmacAlgorithms
import org.apache.commons.codec.digest.HmacUtils
import unnamed.RequestError
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Tencent Cloud face fusion (FuseFace, TC3-HMAC-SHA256 signed). Address and keys are settings
 * (system properties): [ENDPOINT_PROPERTY], [SECRET_ID_PROPERTY], [SECRET_KEY_PROPERTY].
 */
object TCNetHelper {
    const val ENDPOINT_PROPERTY = "finevideo.tc.endpoint"
    const val SECRET_ID_PROPERTY = "finevideo.tc.secretId"
    const val SECRET_KEY_PROPERTY = "finevideo.tc.secretKey"
    const val DEFAULT_ENDPOINT = "http://127.0.0.1:8482/"
    private const val SERVICE = "facefusion"
    private const val CONTENT_TYPE = "application/json; charset=utf-8"

    private val gson = Gson()

    /** Fuses the faces of [mergeInfos] into the template of [projectId]/[modelId]; blocking, call it off the main thread. */
    fun fuseFace(mergeInfos: ArrayList<MergeInfo>, projectId: String, modelId: String): FuseFaceResponse {
        // RspImgType base64 asks for the fused image to come back inline in the reply's
        // FusedImage.
        val body = gson.toJson(mapOf("ProjectId" to projectId, "ModelId" to modelId, "RspImgType" to "base64", "MergeInfos" to mergeInfos))
        val url = System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT)!!.toHttpUrl()
        // The same host goes into the signed text and the Host header; the two must match for the
        // signature to hold. For example, port 443 on https gives the bare host, while port 8443
        // gives host:8443.
        val host = hostHeader(url)
        val timestamp = System.currentTimeMillis() / 1000
        // The date comes from the same timestamp in UTC, so the scope's date agrees with
        // X-TC-Timestamp.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(timestamp * 1000))
        val scope = "$date/$SERVICE/tc3_request"
        // The canonical request is the method, path /, an empty query, the two signed headers in
        // lowercase, their names, and the body's SHA-256 hex; the body signed is the exact string
        // that is sent.
        val canonical = "POST\n/\n\ncontent-type:$CONTENT_TYPE\nhost:$host\n\ncontent-type;host\n${DigestUtils.sha256Hex(body)}"
        val toSign = "TC3-HMAC-SHA256\n$timestamp\n$scope\n${DigestUtils.sha256Hex(canonical)}"
        var key = "TC3${System.getProperty(SECRET_KEY_PROPERTY, "")}".toByteArray()
        // The signing key is chained: an HMAC of the date keyed by TC3 plus the secret, then an
        // HMAC of the service, then of tc3_request.
        for (part in listOf(date, SERVICE, "tc3_request")) key = HmacUtils(HmacAlgorithms.HMAC_SHA_256, key).hmac(part)
        val signature = Hex.encodeHexString(HmacUtils(HmacAlgorithms.HMAC_SHA_256, key).hmac(toSign))
        val request = Request.Builder().url(url).post(body.toByteArray().toRequestBody(CONTENT_TYPE.toMediaType()))
            .header("Content-Type", CONTENT_TYPE).header("Host", host)
            .header("X-TC-Action", "FuseFace").header("X-TC-Version", "2018-12-01").header("X-TC-Timestamp", timestamp.toString())
            .header("Authorization", "TC3-HMAC-SHA256 Credential=${System.getProperty(SECRET_ID_PROPERTY, "")}/$scope, " +
                "SignedHeaders=content-type;host, Signature=$signature")
            .build()
        // A non-2xx status throws an IOException; a 2xx reply may still carry Response.Error
        // instead of FusedImage.
        serviceClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            // An empty body parses to null and becomes an IOException.
            return gson.fromJson(response.body?.string().orEmpty(), FuseFaceResponse::class.java)
                ?: throw IOException("empty reply")
        }
    }

    /** A failure as the page shows it: [RequestError.error] the user's text, message the detail. */
    fun parseThrowable(throwable: Throwable, defaultMsg: String): RequestError =
        if (throwable is IOException) RequestError("网络异常，请检查网络后重试", throwable.message, throwable)
        else RequestError(defaultMsg, throwable.message ?: throwable.toString(), throwable)

    /** The service's refusal: the user's text, and its code and message as the detail. */
    fun parseVisualError(error: TCVisualError, defaultMsg: String): RequestError =
        RequestError(defaultMsg, "${error.code}: ${error.message}")
}
