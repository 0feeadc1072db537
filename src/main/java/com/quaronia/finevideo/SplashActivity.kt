package com.quaronia.finevideo

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quaronia.substitute.page.SubstituteMainActivity
import unnamed.ResultCodes

/** The launcher: decides which screen the app opens on, opens it and closes. */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openFirstScreen(this)
        finish()
    }

    companion object {
        /**
         * The launcher's one decision. The privacy consent gate goes in front of it, and channels that
         * are not review channels open the main screen here instead.
         */
        @JvmStatic
        fun openFirstScreen(activity: Activity) {
            SubstituteMainActivity.start(activity, ResultCodes.getCode())
        }
    }
}
