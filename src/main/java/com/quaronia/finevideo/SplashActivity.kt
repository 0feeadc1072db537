package com.quaronia.finevideo

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quaronia.substitute.page.SubstituteMainActivity
import unnamed.AgreementCallback
import unnamed.PrivacyManager
import unnamed.ResultCodes

/** The launcher: runs the privacy consent gate, then decides which screen the app opens on, opens it and closes. */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openFirstScreen(this)
    }

    companion object {
        /**
         * The launcher's one decision. The privacy consent gate goes in front of it, and channels that
         * are not review channels open the main screen here instead.
         */
        @JvmStatic
        fun openFirstScreen(activity: Activity) {
            val privacy = PrivacyManager.getInstance()
            privacy.refreshNatureState()
            privacy.ensureAuthorized(activity, object : AgreementCallback {
                override fun onStateChanged(state: Int) {
                    if (state == 2) activity.finish()
                }

                override fun onPassed() {
                    SubstituteMainActivity.start(activity, ResultCodes.getCode())
                    activity.finish()
                }
            })
        }
    }
}
