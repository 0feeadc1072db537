/*
 * Drives a Robolectric launch of the app end to end: the splash activity against a
 * ReplacementServer, then the consent dialog, then the main screen. The main screen is built from
 * the Intent the splash started, and the test checks which activities its buttons open. Each step
 * waits on the main looper with awaitMain because the screens fill asynchronously.
 */
package com.quaronia.finevideo

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quaronia.finevideo.http.awaitMain
import com.quaronia.finevideo.module.aieffect.hairstyle.vm.AIEffectHairStyleActivity
import com.quaronia.finevideo.module.main.main.MainActivity
import com.quaronia.finevideo.module.shoot.ShootActivity
import com.telmeno.core.privacyAgreement.PrivacyAgreementDialog
import finevideo.server.ReplacementServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.resetPrivacyGate

/**
 * The whole app, as a user starts it, against the server's replacement: the launcher, the consent gate,
 * the main screen with its tabs and entries. Prints the main screen's text (README's start command).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class AppStartTest {
    private lateinit var server: ReplacementServer

    /**
     * A fresh server per test, installed as the app's server before any activity is built.
     */
    @Before fun start() { server = ReplacementServer.start().useAsAppServer() }

    @After fun stop() = server.stop()

    /**
     * Depth-first, so texts come out in child order; an invisible view hides its whole subtree,
     * and blank TextViews are dropped.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }

    @Test
    fun launcherPassesTheConsentGateAndShowsTheMainScreen() {
        resetPrivacyGate()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The dialog appears only after posted work runs, so the looper is pumped until one
        // exists.
        awaitMain { ShadowDialog.getLatestDialog() != null }
        val gate = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(gate is PrivacyAgreementDialog && gate.isShowing)
        gate.findViewById<View>(R.id.btn_privacy_agree)!!.performClick()
        // nextStartedActivity pops the Intent the splash started, so MainActivity is built from
        // exactly that Intent with its extras.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val screen = main.findViewById<View>(android.R.id.content)!!
        awaitMain { texts(screen).contains("人像抠图") }
        println("Main screen:\n" + texts(screen).joinToString("\n") { "  $it" })
        main.findViewById<View>(R.id.btn_main_shoot)!!.performClick()
        // Each nextStartedActivity call consumes one Intent, so the second button's check sees
        // only its own launch.
        assertEquals(ShootActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.btn_main_hairstyle)!!.performClick()
        assertEquals(AIEffectHairStyleActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
