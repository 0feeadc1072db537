/*
 * The launcher Activity hands its whole job to openFirstScreen, where the privacy manager
 * refreshes its state and then asks for consent through a callback. Passing opens either the
 * substitute shell or MainActivity and finishes the launcher, while state 2 finishes it without
 * opening anything.
 */
package com.quaronia.finevideo

import android.app.Activity
import android.os.Bundle
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.quaronia.finevideo.module.main.main.MainActivity
import com.quaronia.substitute.page.SubstituteMainActivity
import unnamed.AgreementCallback
import unnamed.ChannelUtil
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
         * The launcher's one decision, behind the privacy consent gate: once it passes, review channels open
         * the substitute shell, others the main screen; a refused agreement closes the launcher.
         */
        @JvmStatic
        fun openFirstScreen(activity: Activity) {
            val privacy = PrivacyManager.getInstance()
            privacy.refreshNatureState()
            privacy.ensureAuthorized(activity, object : AgreementCallback {
                override fun onStateChanged(state: Int) {
                    // Only state 2 ends the launcher here; any other state leaves it open.
                    if (state == 2) activity.finish()
                }

                override fun onPassed() {
                    if (ChannelUtil.isReviewChannel()) {
                        SubstituteMainActivity.start(activity, ResultCodes.getCode())
                    } else {
                        activity.startActivity(Intent(activity, MainActivity::class.java))
                    }
                    // Finishing after the start keeps the launcher off the back stack, so Back
                    // from the first screen does not return to it.
                    activity.finish()
                }
            })
        }
    }
}
