package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity

/** The sign-in page: asks for a phone number and a code (the login issue fills in the sign-in). */
class LoginActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(EditText(context).apply { hint = "手机号"; inputType = InputType.TYPE_CLASS_PHONE })
            addView(EditText(context).apply { hint = "验证码"; inputType = InputType.TYPE_CLASS_NUMBER })
            addView(Button(context).apply { text = "登录" })
        })
    }
}
