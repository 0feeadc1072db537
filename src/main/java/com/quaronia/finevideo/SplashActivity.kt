package com.quaronia.finevideo

import android.app.Activity
import android.os.Bundle
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.quaronia.finevideo.module.main.main.MainActivity
import com.quaronia.substitute.page.SubstituteMainActivity
import unnamed.ChannelUtil
import unnamed.ResultCodes

/** The launcher: decides which screen the app opens on, opens it and closes. */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openFirstScreen(this)
        finish()
    }

    companion object {
        /** The launcher's one decision: review channels open the substitute shell, others the main screen. */
        @JvmStatic
        fun openFirstScreen(activity: Activity) {
            if (ChannelUtil.isReviewChannel()) {
                SubstituteMainActivity.start(activity, ResultCodes.getCode())
            } else {
                activity.startActivity(Intent(activity, MainActivity::class.java))
            }
        }
    }
}
