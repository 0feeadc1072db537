/*
 * Checks the request signer against an Authorization header rebuilt by hand in the test. The
 * expected header is built from the canonical request, then a string to sign that holds that
 * request's SHA-256, then a key derived by chaining HMAC-SHA256 over the date, region, service and
 * request terms. The private helpers hmac, hex and sha256 supply the primitives for that rebuild.
 * A second part signs two different requests through raced and expects each to keep its own
 * header.
 */
package com.quaronia.substitute.net.sign

import com.quaronia.finevideo.http.raced
import com.quaronia.finevideo.module.aieffect.net.sign.SignRequestInfo
import java.security.MessageDigest
import java.util.Date
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Test

class VolcSignHelperTest {
    /**
     * Each call takes a new Mac, so nothing is shared between calls; Kotlin's toByteArray encodes
     * the text as UTF-8.
     */
    private fun hmac(key: ByteArray, text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(text.toByteArray())

    /**
     * Two lowercase hex digits per byte; %02x prints a Byte as unsigned, so -1 becomes ff.
     */
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    private fun sha256(text: String) = hex(MessageDigest.getInstance("SHA-256").digest(text.toByteArray()))

    /** Expected value built by the Volcengine v4 steps: canonical request, string to sign, derived key. */
    @Test
    fun authorizationMatchesVolcengineV4() {
        val date = Date(1704164645000L) // 2024-01-02T03:04:05Z
        val xDate = VolcSignHelper.formatXDate(date)
        assertEquals("20240102T030405Z", xDate)
        // The non-ASCII character makes the body hash depend on its UTF-8 bytes, which sha256 here
        // also uses.
        val body = "{\"req_key\":\"hair_style\",\"image\":\"中\"}"
        val info = SignRequestInfo(
            queryList = listOf("Version" to "2022-08-31", "Action" to "CVProcess"),
            signedHeadersList = listOf("X-Date" to xDate, "Host" to "visual.example", "Content-Type" to " application/json "),
            requestBodyStr = body
        )
        // Query pairs come out sorted by name, header names lowercased and sorted, and the padded
        // Content-Type value trimmed. A blank line follows the headers, then the signed-header
        // list and the body hash.
        val canonical = "POST\n/\nAction=CVProcess&Version=2022-08-31\n" +
            "content-type:application/json\nhost:visual.example\nx-date:$xDate\n\n" +
            "content-type;host;x-date\n" + sha256(body)
        val scope = "20240102/cn-north-1/cv/request"
        val toSign = "HMAC-SHA256\n$xDate\n$scope\n" + sha256(canonical)
        var key = "test-secret".toByteArray()
        // The secret itself keys the first HMAC, and each step's output keys the next.
        for (part in listOf("20240102", "cn-north-1", "cv", "request")) key = hmac(key, part)
        val expected = "HMAC-SHA256 Credential=AKTEST/$scope, SignedHeaders=content-type;host;x-date, " +
            "Signature=" + hex(hmac(key, toSign))
        assertEquals(expected, VolcSignHelper.authorization(date, "AKTEST", "test-secret", info))
        // signed from two threads at once, each header still covers its own request
        val other = info.copy(requestBodyStr = "{}")
        val otherExpected = VolcSignHelper.authorization(date, "AKTEST", "test-secret", other)
        // Both requests share the date and credentials, so only the bodies differ; the test
        // expects raced to give 0.
        assertEquals(0, raced(200, { VolcSignHelper.authorization(date, "AKTEST", "test-secret", info) } to expected,
            { VolcSignHelper.authorization(date, "AKTEST", "test-secret", other) } to otherExpected))
    }
}
