/*
 * Two buttons drive the SmsLoginManager singleton. One requests a code for the trimmed phone
 * number; the other verifies the trimmed number and code together. Results arrive through
 * callbacks whose first argument is success and whose third is a message, which is toasted on
 * failure.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.quaronia.finevideo.R
import unnamed.SmsLoginManager
import unnamed.showToast

/** The sign-in page: asks for a phone number and the SMS code, through SmsLoginManager; closes once signed in. */
class LoginActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Both fields are read again on each tap, so edits made after a failed attempt are used.
        val phone = findViewById<EditText>(R.id.et_login_phone)!!
        val code = findViewById<EditText>(R.id.et_login_code)!!
        val sms = SmsLoginManager.getInstance()
        findViewById<View>(R.id.btn_login_send_code)!!.setOnClickListener {
            // A positive remaining cooldown blocks a new request and shows how long is left; zero
            // or less lets the request through.
            val wait = sms.remainingCooldown
            if (wait > 0) {
                getString(R.string.login_resend_wait, wait).showToast(this)
                return@setOnClickListener
            }
            sms.requestVerifyCode(phone.text.toString().trim()) { ok, _, msg, _ ->
                (if (ok) getString(R.string.login_code_sent) else msg).showToast(this)
            }
        }
        findViewById<View>(R.id.btn_login)!!.setOnClickListener {
            // Only a successful verification closes the page. A failure keeps both inputs for
            // another try.
            sms.verifyAndBindPhone(phone.text.toString().trim(), code.text.toString().trim()) { ok, _, msg, _ ->
                if (ok) {
                    getString(R.string.login_done).showToast(this)
                    finish()
                } else {
                    msg.showToast(this)
                }
            }
        }
    }
}
