/*
 * Runs one scripted SMS sign-in against a local ReplacementServer. The steps are a malformed
 * number, a sent code and its cooldown, a wrong then right code, a binding the server refuses, and
 * a request after the server is stopped. Each step is asserted by the toast text the user would
 * see. The expected code is read from SdkEndpoints.SENT_CODES, where the server records the code
 * sent per phone. The main looper's clock is advanced by hand to move the cooldown.
 */
package unnamed

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.awaitMain
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.telmeno.core.base.services.UserService
import finevideo.server.ReplacementServer
import finevideo.server.SdkEndpoints
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Sign-in on LoginActivity through SmsLoginManager against the server's SMS stand-in. */
@RunWith(RobolectricTestRunner::class)
class SmsLoginTest {
    /**
     * A getter, so it always reads the current singleton.
     */
    private val sms get() = SmsLoginManager.getInstance()

    private fun LoginActivity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)
    private fun LoginActivity.tap(id: Int) = findViewById<View>(id)!!.performClick()
    private fun toastAfter(action: () -> Unit): String {
        // The reset keeps a toast from an earlier step from being taken as this step's.
        ShadowToast.reset(); action()
        awaitMain { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun codeIsSentCooldownCountsDownWrongCodeRefusedRightCodeBindsPhone() {
        val phone = "13800138000"
        val server = ReplacementServer.start().useAsAppServer()
        val page = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        try {
            assertEquals(0L, sms.remainingCooldown)
            page.type(R.id.et_login_phone, "12345")
            assertEquals("手机号格式不正确", toastAfter { page.tap(R.id.btn_login_send_code) })
            // A rejected number starts no cooldown.
            assertEquals(0L, sms.remainingCooldown)

            page.type(R.id.et_login_phone, phone)
            assertEquals(page.getString(R.string.login_code_sent), toastAfter { page.tap(R.id.btn_login_send_code) })
            val code = SdkEndpoints.SENT_CODES[phone]!!
            // 0.5 s in, the cooldown still reads 60. After 24 s more, 24.5 s have passed, and 35.5
            // rounded up gives 36.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            assertEquals(60L, sms.remainingCooldown)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(24_000))
            assertEquals(36L, sms.remainingCooldown)
            assertEquals(page.getString(R.string.login_resend_wait, 36), toastAfter { page.tap(R.id.btn_login_send_code) })
            // Tapping during the cooldown only reports the wait and sends no new code.
            assertEquals(code, SdkEndpoints.SENT_CODES[phone])

            // A code certain to differ from the one sent.
            page.type(R.id.et_login_code, if (code == "000000") "000001" else "000000")
            assertEquals("验证码错误", toastAfter { page.tap(R.id.btn_login) })
            assertFalse(sms.isPhoneBound)
            assertFalse(page.isFinishing)

            page.type(R.id.et_login_code, code)
            assertEquals(page.getString(R.string.login_done), toastAfter { page.tap(R.id.btn_login) })
            assertTrue(page.isFinishing)
            assertEquals(phone, sms.boundPhone)
            awaitMain { UserInfoManager.isLogin() }
            assertEquals(phone, UserInfoManager.phone)
            // 40 s more makes 64.5 s in all, past the 60-second cooldown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
            assertEquals(0L, sms.remainingCooldown)

            // the code is right but the server refuses the binding: its failure, and the bound phone stays
            val other = "13900139000"
            // route replaces the bind endpoint's handler. The ApiError reaches the callback as a
            // failure, with its code and message as text.
            server.route(UserService.BIND_PHONE_PATH) { throw ReplacementServer.ApiError(5001, "绑定失败") }
            sms.requestVerifyCode(other) { _, _, _, _ -> }
            awaitMain { SdkEndpoints.SENT_CODES[other] != null }
            var bind: List<Any>? = null
            sms.verifyAndBindPhone(other, SdkEndpoints.SENT_CODES[other]) { ok, c, msg, _ -> bind = listOf(ok, c, msg) }
            awaitMain { bind != null }
            assertEquals(listOf(false, "5001", "绑定失败"), bind)
            assertEquals(phone, sms.boundPhone)
        } finally {
            server.stop()
        }
        // the server is down: the fixed network message, code -1
        var result: List<Any>? = null
        // With the server stopped the request fails at the network, giving code -1, the fixed
        // message and empty data.
        sms.requestVerifyCode(phone) { ok, c, msg, data -> result = listOf(ok, c, msg, data.length()) }
        awaitMain { result != null }
        assertEquals(listOf(false, "-1", "网络或数据异常，请稍后重试", 0), result)
    }
}
