/*
 * Builds the value of an HTTP Authorization header by signing a POST request with HMAC-SHA256.
 * authorization stores the request info in a shared field, then computeSignature derives a
 * day-scoped key and signs a string that embeds the SHA-256 hash of the canonical request.
 * canonicalRequest reads that shared field instead of taking a parameter, so signing is only
 * correct inside an authorization call. The call is synchronized so two threads cannot swap the
 * field mid-signature.
 */
package com.quaronia.substitute.net.sign

import com.quaronia.finevideo.module.aieffect.net.sign.SignRequestInfo
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.apache.commons.codec.binary.Hex
import org.apache.commons.codec.digest.HmacAlgorithms
import org.apache.commons.codec.digest.HmacUtils

/**
 *  签名帮助类
 */
object VolcSignHelper {

    /**
     * The same label opens both the header value and the first line of the string to sign, so
     * changing it alters both.
     */
    private const val HMAC_ALGORITHM = "HMAC-SHA256"

    private const val X_DATE_PATTERN = "yyyyMMdd'T'HHmmss'Z'"

    private const val SHORT_DATE_PATTERN = "yyyyMMdd"

    /**
     * REGION, SERVICE_NAME and SCOPE_TERMINATOR feed both the credential scope text and the
     * key-derivation chain, so the two always name the same scope.
     */
    private const val REGION = "cn-north-1"

    private const val SERVICE_NAME = "cv"

    private const val SCOPE_TERMINATOR = "request"

    private const val SPACE = " "

    private const val SLASH = "/"

    private const val COMMA = ","

    /**
     * 获取UTC时区，所有的日期时间均使用UTC
     */
    private val UTC_ZONE = TimeZone.getTimeZone("UTC")

    /**
     * Holds only the request last passed to authorization; no other method sets it.
     */
    private var signRequestInfo: SignRequestInfo = SignRequestInfo()

    /**
     *  Authorization携带的认证信息
     */
    @Synchronized
    fun authorization(
        date: Date,
        accessKeyId: String,
        secretAccessKey: String,
        requestInfo: SignRequestInfo
    ): String {
        // Must be assigned before the signature is computed, because canonicalRequest reaches the
        // request only through this field.
        signRequestInfo = requestInfo
        // Result shape: "HMAC-SHA256 Credential=<ak>/<yyyyMMdd>/cn-north-1/cv/request,
        // SignedHeaders=host;x-date, Signature=<64 hex chars>".
        return buildString {
            append("$HMAC_ALGORITHM ")
            append(
                "Credential=${accessKeyId}$SLASH${
                    credentialScope(
                        date
                    )
                }$COMMA$SPACE"
            )
            append("SignedHeaders=${signedHeaders(signRequestInfo.signedHeadersList)}$COMMA$SPACE")
            append("Signature=${computeSignature(date, secretAccessKey)}")
        }
    }

    /**
     * 对 canonicalRequest 计算 HmacSHA256 得到签名
     */
    private fun computeSignature(date: Date, sk: String): String {
        val signingKey = deriveSigningKey(date, sk)
        // The 32-byte HMAC becomes 64 lowercase hex characters through encodeHex.
        val signature = HmacUtils(HmacAlgorithms.HMAC_SHA_256, signingKey)
            .hmac(buildStringToSign(date))
        return String(Hex.encodeHex(signature))
    }


    /**
     * 构造待签名字符串，该字符串中包含请求中的关键信息
     * 1. 使用的签名算法
     * 2. 请求时间
     * 3. credentialScope
     * 4. canonicalRequest 的哈希值
     */
    private fun buildStringToSign(date: Date): String {
        // Four lines joined by newlines with no trailing newline; the timestamp and the scope come
        // from the same Date, so they agree on the UTC day.
        return buildString {
            append("$HMAC_ALGORITHM\n")
            append("${formatXDate(date)}\n")
            append("${credentialScope(date)}\n")
            append(sha256Hex(canonicalRequest()))
        }
    }

    /**
     * 构建 签名密钥。
     */
    private fun deriveSigningKey(date: Date, sk: String): ByteArray {
        // Each step keys the next HMAC with the previous 32-byte digest: HMAC(sk, day), then
        // region, then service, then "request". The key therefore changes every UTC day.
        val shortDate = formatShortDate(date)
        val shortDateKey =
            HmacUtils(HmacAlgorithms.HMAC_SHA_256, sk).hmac(shortDate)

        val regionKey = HmacUtils(HmacAlgorithms.HMAC_SHA_256, shortDateKey).hmac(REGION)

        val serviceKey =
            HmacUtils(HmacAlgorithms.HMAC_SHA_256, regionKey).hmac(SERVICE_NAME)

        return HmacUtils(HmacAlgorithms.HMAC_SHA_256, serviceKey).hmac(SCOPE_TERMINATOR)
    }

    /**
     * 构造规范化请求字符串（CanonicalRequest）
     */
    private fun canonicalRequest(): String {
        return buildString {
            // Method POST and path "/" are fixed, so any other method or path would not match this
            // signature.
            append("POST\n")
            append("$SLASH\n")
            append("${canonicalQuery(signRequestInfo.queryList)}\n")
            // canonicalHeaders already ends with a newline, so this adds a second one and leaves
            // an empty line before the signed header list.
            append("${canonicalHeaders(signRequestInfo.signedHeadersList)}\n")
            append("${signedHeaders(signRequestInfo.signedHeadersList)}\n")
            append(hashPayload(signRequestInfo.requestBodyStr))
        }
    }

    /**
     * 构造 CanonicalHeaders
     */
    private fun canonicalHeaders(headersList: List<Pair<String, String>>): String {
        // Example: [("X-Date"," v "), ("Host","h")] becomes "host:h\nx-date:v\n". Keys are sorted
        // in their original case, then lowercased.
        return headersList
            .sortedWith(headerComparator)
            .joinToString(separator = "\n", postfix = "\n") {
                "${it.first.lowercase()}:${it.second.trim()}"
            }
    }

    /**
     * 构造 SignedHeaders,将参与签名的所有header的key按照字典序排序并用分号连接起来。
     */
    private fun signedHeaders(
        headerList: List<Pair<String, String>>
    ): String = headerList.sortedWith(headerComparator).joinToString(";") {
        // Example: the headers above give "host;x-date", in the same order as canonicalHeaders.
        it.first.lowercase()
    }

    /**
     * 构造 CanonicalQuery.
     * 计算签名时，需要将query参数 按照 key 进行字典序排序
     */
    private fun canonicalQuery(queryList: List<Pair<String, String>>): String {
        // Example: [("b","2"), ("a","1")] gives "a=1&b=2". Pairs are joined as given, with no
        // percent-encoding, and an empty list gives "".
        return queryList
            .sortedWith(headerComparator)
            .joinToString(separator = "&") {
                "${it.first}=${it.second}"
            }
    }

    /**
     * 对 RequestBody （即Payload）进行哈希摘要
     */
    private fun hashPayload(requestBodyJson: String): String {
        val messageDigest = MessageDigest.getInstance("SHA-256")
        // Kotlin's toByteArray encodes as UTF-8; an empty body still yields the 64-character hash
        // of empty input.
        val byteArray = messageDigest.digest(requestBodyJson.toByteArray())
        return String(Hex.encodeHex(byteArray))
    }

    /**
     * Same digest as hashPayload, applied to the canonical request text.
     */
    private fun sha256Hex(canonicalRequestString: String): String {
        val messageDigest = MessageDigest.getInstance("SHA-256")
        val byteArray = messageDigest.digest(canonicalRequestString.toByteArray())
        return String(Hex.encodeHex(byteArray))
    }

    private fun credentialScope(date: Date) =
        "${formatShortDate(date)}$SLASH$REGION$SLASH$SERVICE_NAME$SLASH$SCOPE_TERMINATOR"

    fun formatXDate(date: Date): String {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. UTC keeps the literal 'Z' accurate.
        val simpleDateFormat = SimpleDateFormat(X_DATE_PATTERN, Locale.CHINA)
        simpleDateFormat.timeZone = UTC_ZONE
        return simpleDateFormat.format(date)
    }

    private fun formatShortDate(date: Date): String {
        return SimpleDateFormat(SHORT_DATE_PATTERN, Locale.CHINA)
            .apply { timeZone = UTC_ZONE }
            .format(date)
    }


    // Two null keys compare equal; a single null key on either side sorts as smaller
    private val headerComparator = Comparator { p1: Pair<String, Any>?, p2: Pair<String, Any>? ->
        if (p1?.first == null) {
            if (p2?.first == null) 0 else -1
        } else if (p2?.first == null) -1 else p1.first.compareTo(
            p2.first
        )
    }

    /**
     * Hands out the same comparator used above, so callers can order their own pairs the same way.
     */
    fun getHeaderComparator(): Comparator<Pair<String, Any>?> {
        return headerComparator
    }
}
