/*
 * Builds an HMAC-SHA256 Authorization header value for POST requests to the "cv" service in
 * cn-north-1. buildAuthorizationHeader stores the request info in a shared field, then assembles
 * the credential scope, the sorted signed-header names and the signature. The signature hashes a
 * canonical request built from that stored field and signs it with a key derived by chaining
 * HMACs, so the private helpers give correct output only inside that call.
 */
package com.quaronia.finevideo.module.aieffect.net.sign

import android.util.Log
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.HmacAlgorithms
import org.apache.commons.codec.digest.HmacUtils
import unnamed.LogUtil

object VolcSignHelper {
    private const val LOG_TAG = "VolcSignHelper"
    /**
     * Holds the request being signed; replaced on each buildAuthorizationHeader call and read by
     * buildCanonicalRequest.
     */
    private var requestInfo: SignRequestInfo = SignRequestInfo()

    // 服务相关常量
    private const val SERVICE_NAME = "cv"
    private const val REGION = "cn-north-1"
    private const val HMAC_ALGORITHM = "HMAC-SHA256"

    // 时间格式
    private const val DATE_TIME_PATTERN = "yyyyMMdd'T'HHmmss'Z'"
    private const val DATE_PATTERN = "yyyyMMdd"

    // 分隔符
    private const val COMMA = ","
    private const val SPACE = " "
    private const val SLASH = "/"
    private const val REQUEST_TERM = "request"

    private val utcZone = TimeZone.getTimeZone("UTC")

    /**
     * 构建Authorization头
     */
    @Synchronized
    fun buildAuthorizationHeader(
        date: Date,
        accessKeyId: String,
        secretAccessKey: String,
        requestInfo: SignRequestInfo
    ): String {
        // Must be set before computeSignature, since the canonical request reads this field rather
        // than the parameter; @Synchronized keeps concurrent callers from overwriting it
        // mid-signature.
        this.requestInfo = requestInfo
        val credential = "Credential=${accessKeyId}$SLASH${buildCredentialScope(date)}"
        val signedHeaders = "SignedHeaders=${buildSignedHeaders(requestInfo.signedHeadersList)}"
        val signature = "Signature=${computeSignature(date, secretAccessKey)}"
        // Shape is "HMAC-SHA256 Credential=<key>/<scope>, SignedHeaders=<names>, Signature=<hex>".
        return "$HMAC_ALGORITHM$SPACE$credential$COMMA$SPACE$signedHeaders$COMMA$SPACE$signature"
    }

    /**
     * 构建规范请求
     */
    private fun buildCanonicalRequest(): String {
        // The canonical headers already end in a newline, so a blank line separates them from the
        // signed header names.
        val canonicalRequest = "POST\n" +
            "$SLASH\n" +
            "${buildCanonicalQueryString(requestInfo.queryList)}\n" +
            "${buildCanonicalHeaders(requestInfo.signedHeadersList)}\n" +
            "${buildSignedHeaders(requestInfo.signedHeadersList)}\n" +
            hashRequestBody(requestInfo.requestBodyStr)
        LogUtil.log(
            Log.DEBUG, LOG_TAG,
            "generateCanonicalRequest: requestBodyJson = ${requestInfo.requestBodyStr}, request = $canonicalRequest",
            null
        )
        return canonicalRequest
    }

    private fun buildCredentialScope(date: Date): String {
        val formatDate = formatShortDate(date)
        // Gives "<yyyyMMdd>/cn-north-1/cv/request", with the date taken in UTC.
        return "${formatDate}$SLASH${REGION}$SLASH${SERVICE_NAME}$SLASH${REQUEST_TERM}".also {
            LogUtil.log(Log.DEBUG, LOG_TAG, "generateCredentialScope = $it", null)
        }
    }

    private fun buildStringToSign(date: Date): String {
        val timestamp = formatTimestamp(date)
        val credentialScope = buildCredentialScope(date)
        val hashedRequest = sha256Hex(buildCanonicalRequest())
        // The same date also feeds deriveSigningKey, so the scope in this string and the key
        // agree.
        return "${HMAC_ALGORITHM}\n${timestamp}\n${credentialScope}\n${hashedRequest}"
    }

    private fun buildCanonicalHeaders(headersList: List<Pair<String, String>>): String {
        // Headers ("X-Date","v") and ("Host"," h ") sort by original name to Host then X-Date,
        // giving "host:h\nx-date:v\n".
        val canonicalHeaders = headersList.sortedWith(headerComparator)
            .joinToString("\n", postfix = "\n") {
                "${it.first.lowercase()}:${it.second.trim()}"
            }
        LogUtil.log(
            Log.DEBUG,
            LOG_TAG,
            "generateCanonicalHeadersString = $canonicalHeaders",
            null
        )
        return canonicalHeaders
    }

    private fun buildSignedHeaders(headerList: List<Pair<String, String>>): String {
        // Uses the same comparator as the canonical headers, so names appear in matching order,
        // e.g. "host;x-date".
        val signedHeaders = headerList.sortedWith(headerComparator)
            .joinToString(";") {
                it.first.lowercase()
            }
        LogUtil.log(Log.DEBUG, LOG_TAG, "getSignerHeaders = $signedHeaders", null)
        return signedHeaders
    }

    /**
     * Compares first elements with String.compareTo, which goes by UTF-16 code units, so uppercase
     * names sort before lowercase ones.
     */
    val headerComparator: Comparator<Pair<String, Any>> =
        Comparator { o1, o2 ->
            when {
                o1?.first == null -> if (o2?.first == null) 0 else -1
                o2?.first == null -> -1
                else -> o1.first.compareTo(o2.first)
            }
        }

    private fun buildCanonicalQueryString(queryList: List<Pair<String, String>>): String {
        // An empty list yields an empty query line in the canonical request.
        return queryList.sortedWith(headerComparator)
            .joinToString("&") { "${it.first}=${it.second}" }.also {
                LogUtil.log(Log.DEBUG, LOG_TAG, "generateCanonicalQueryString = $it", null)
            }
    }

    private fun hashRequestBody(requestBodyJson: String) = sha256Hex(requestBodyJson)

    private fun sha256Hex(text: String): String {
        val sha256Digest = MessageDigest.getInstance("SHA-256")
        val buf = sha256Digest.digest(text.toByteArray(Charsets.UTF_8))
        // Lowercase hex, 64 characters for the 32-byte digest.
        return String(Hex.encodeHex(buf))
    }


    fun formatTimestamp(date: Date): String {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; the UTC zone makes
        // output independent of the device time zone.
        val dateFormat = SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).apply {
            timeZone = utcZone
        }
        return dateFormat.format(date)
    }

    private fun formatShortDate(date: Date): String {
        val dateFormat = SimpleDateFormat(DATE_PATTERN, Locale.CHINA).apply {
            timeZone = utcZone // 设置时区
        }
        return dateFormat.format(date)
    }

    /**
     * 计算签名
     */
    private fun computeSignature(date: Date, secretAccessKey: String): String {
        val signingKey = deriveSigningKey(date, secretAccessKey)
        val stringToSign = buildStringToSign(date)
        val signature = HmacUtils(HmacAlgorithms.HMAC_SHA_256, signingKey)
            .hmac(stringToSign)
        return String(Hex.encodeHex(signature))
    }

    /**
     * 派生签名密钥
     */
    private fun deriveSigningKey(date: Date, secretAccessKey: String): ByteArray {
        val shortDate = formatShortDate(date)
        // Each HMAC result keys the next step: secret over date, then region, then service, then
        // the "request" term; the final 32 bytes are the signing key.
        val kDate = HmacUtils(HmacAlgorithms.HMAC_SHA_256, secretAccessKey)
            .hmac(shortDate)
        val kRegion = HmacUtils(HmacAlgorithms.HMAC_SHA_256, kDate)
            .hmac(REGION)
        val kService = HmacUtils(HmacAlgorithms.HMAC_SHA_256, kRegion)
            .hmac(SERVICE_NAME)
        return HmacUtils(HmacAlgorithms.HMAC_SHA_256, kService)
            .hmac(REQUEST_TERM)
    }
}
