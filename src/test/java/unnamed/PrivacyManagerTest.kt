/*
 * Drives the app's privacy-consent gate. It covers the splash-screen agreement dialog, refusal,
 * the organic-install and channel rules, a compliance module with its own consent, revoking
 * consent, and the privacy-mode flag with the agreement-version check. Each test starts from a
 * fresh singleton with no stored consent. recorder logs every callback, and the tests compare the
 * whole logs. gate builds an activity, asks PrivacyManager to authorise it and idles the main
 * looper, so posted dialogs and callbacks have happened before the asserts run. Tests that need
 * server answers start a ReplacementServer and stop it themselves.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.SplashActivity
import com.quaronia.finevideo.http.awaitMain
import com.quaronia.finevideo.module.main.main.MainActivity
import com.telmeno.core.adcore.logout.LogoutHintActivity
import com.telmeno.core.deviceActivate.DeviceActivator
import com.telmeno.core.deviceActivate.PrejudgeNatureBean
import com.telmeno.core.privacyAgreement.PrivacyAgreementDialog
import finevideo.server.ReplacementServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Drops the PrivacyManager singleton (it keeps the previous test's store) and stores consent or none. */
fun resetPrivacyGate(agreed: Boolean = false) {
    PrivacyManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    // The revoke test reads this same file and key back.
    PreferenceStore(AppContext.getInstance(), "scenesdkother").putBoolean("key_has_agree_privacy", agreed)
}

@RunWith(RobolectricTestRunner::class)
class PrivacyManagerTest {
    /**
     * State values in call order. The refusal test expects 0 when the dialog shows and then 2.
     */
    private val states = mutableListOf<Int>()
    private var passed = 0
    private val recorder = object : AgreementCallback {
        override fun onStateChanged(state: Int) { states += state }
        override fun onPassed() { passed++ }
    }
    /**
     * A getter, so it follows the singleton after each reset.
     */
    private val pm get() = PrivacyManager.getInstance()

    @Before fun setUp() = resetPrivacyGate()

    @After fun tearDown() { System.clearProperty(ChannelUtil.ACTIVITY_CHANNEL_PROPERTY) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Only a dialog still on screen counts; a dismissed latest dialog gives null.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    /**
     * Idling after the click lets any work the click posted to the main thread run.
     */
    private fun Dialog.click(id: Int) { findViewById<View>(id)!!.performClick(); idle() }
    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private fun gate(): Activity = activity().also { pm.ensureAuthorized(it, recorder); idle() }

    @Test
    fun firstStartShowsAgreementPassesOnAgreeThenPassesAtOnce() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        awaitMain { dialog() != null }
        assertTrue(pm.isPrivacyEnabled)
        // Nothing is started while the agreement is pending.
        assertNull(shadowOf(splash).nextStartedActivity)
        (dialog() as PrivacyAgreementDialog).click(R.id.btn_privacy_agree)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(pm.isPrivacyAgreed)
        assertFalse(pm.isPrivacyEnabled)
        // A fresh manager reads the stored consent, so gate passes at once with no state change.
        PrivacyManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        gate()
        assertEquals(listOf<Int>(), states)
        assertEquals(1, passed)
        pm.refreshNatureState()
        assertFalse(pm.isPrivacyEnabled)
    }

    @Test
    fun refusedAgreementReportsStateTwoAndDoesNotPass() {
        gate()
        awaitMain { dialog() != null }
        dialog()!!.click(R.id.btn_privacy_refuse)
        // Refusing reports 0 and then 2, and onPassed is never called.
        assertEquals(listOf(0, 2), states)
        assertEquals(0, passed)
        assertFalse(pm.isPrivacyAgreed)
        // On the splash screen a refusal finishes the screen without starting MainActivity.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        awaitMain { dialog() != null }
        dialog()!!.click(R.id.btn_privacy_refuse)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun natureChannelAndComplianceBranches() {
        val server = ReplacementServer.start().useAsAppServer()
        val privacy = server.data("privacy.json").asJsonObject
        // Sets the server's nature answer, requests a prejudgement and checks the reply, so the
        // result the gate reads is known.
        fun prejudge(nature: Boolean) {
            privacy.addProperty("nature", nature)
            var answer: Boolean? = null
            DeviceActivator.getInstance().requestPrejudgeNature({ answer = it.isNature }, true)
            awaitMain { answer != null }
            assertEquals(nature, answer)
        }
        // a campaign install (not organic) with a known channel counts as agreed; an organic one sees the dialog
        System.setProperty(ChannelUtil.ACTIVITY_CHANNEL_PROPERTY, "ks01")
        prejudge(false)
        gate()
        assertEquals(1, passed); assertNull(dialog()); assertTrue(pm.isPrivacyAgreed)
        // In these asserts, checkNature is true only for an organic result while no consent is
        // stored.
        assertFalse(pm.checkNature(PrejudgeNatureBean(true)))
        resetPrivacyGate()
        assertFalse(pm.checkNature(PrejudgeNatureBean(false)))
        assertTrue(pm.checkNature(PrejudgeNatureBean(true)))
        prejudge(true)
        gate()
        // Organic even with the channel set: the dialog shows (state 0) and is dismissed without a
        // choice.
        assertEquals(listOf(0), states); dialog()!!.dismiss()
        // no channel yet: the device check asks the server, both ways
        System.clearProperty(ChannelUtil.ACTIVITY_CHANNEL_PROPERTY)
        privacy.addProperty("nature", false)
        // Clearing the cached prejudgement makes the gate ask the server.
        PreferenceStore(AppContext.getInstance(), "scenesdkother").putString("key_prejudge_nature", null)
        pm.ensureAuthorized(activity(), recorder)
        // Still 1 right after the call: the pass for the non-organic answer arrives later on the
        // main thread, making 2.
        assertEquals(1, passed)
        awaitMain { passed == 2 }
        assertNull(dialog())
        resetPrivacyGate()
        privacy.addProperty("nature", true)
        PreferenceStore(AppContext.getInstance(), "scenesdkother").putString("key_prejudge_nature", null)
        pm.ensureAuthorized(activity(), recorder)
        awaitMain { dialog() != null }
        dialog()!!.dismiss()
        server.stop()
        // an active compliance module shows the agreement and keeps its own consent
        resetPrivacyGate()
        ComplianceManager.getInstance().setEnabled(true)
        gate()
        dialog()!!.click(R.id.btn_privacy_agree)
        // The second 0 came from the organic server case. This gate adds 0 when the dialog shows
        // and 1 on agreeing, and passes for the third time, while PrivacyManager's own consent
        // stays unset.
        assertEquals(listOf(0, 0, 0, 1), states); assertEquals(3, passed)
        assertFalse(pm.isPrivacyAgreed)
        gate()
        assertEquals(4, passed); assertNull(dialog())
    }

    @Test
    fun revokeClearsConsentAndOpensLogoutHint() {
        resetPrivacyGate(agreed = true)
        val activity = activity()
        // Cancel keeps the stored consent. Confirm clears it, opens the logout hint, finishes the
        // activity and deactivates the compliance module.
        pm.showRevokeDialog(activity)
        dialog()!!.click(R.id.btn_revoke_cancel)
        assertTrue(PreferenceStore(activity, "scenesdkother").getBoolean("key_has_agree_privacy", false))
        pm.showRevokeDialog(activity)
        dialog()!!.click(R.id.btn_revoke_confirm)
        assertFalse(PreferenceStore(activity, "scenesdkother").getBoolean("key_has_agree_privacy", true))
        assertEquals(LogoutHintActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertFalse(ComplianceManager.getInstance().isActive)
    }

    @Test
    fun privacyModeFlagVersionCheckAndVirtualId() {
        val server = ReplacementServer.start().useAsAppServer()
        try {
            // No consent stored and no prejudgement yet, so privacy mode is on.
            pm.refreshNatureState()
            assertTrue(pm.isPrivacyEnabled)
            assertFalse(DeviceActivator.getInstance().hasPrejudgeResult())
            // Privacy mode goes off at once, and a prejudgement result arrives later, which
            // awaitMain waits for.
            pm.updateAgreement(false, true)
            assertFalse(pm.isPrivacyEnabled)
            awaitMain { DeviceActivator.getInstance().hasPrejudgeResult() }
            val id = pm.virtualId
            // 32 characters long and the same on every read.
            assertEquals(32, id.length); assertEquals(id, pm.virtualId)

            val store = PreferenceStore(AppContext.getInstance(), "scenesdkother")
            val activity = activity()
            pm.fetchPrivacyConfig(activity)
            // The server's version is 2. The first fetch stores it and shows no dialog. With 1
            // stored and no consent, the change dialog shows and the stored version becomes 2.
            awaitMain { store.getString("key_privacy_agreement_version_v2") == "2" }
            assertNull(dialog())
            store.putString("key_privacy_agreement_version_v2", "1")
            resetPrivacyGate()
            pm.fetchPrivacyConfig(activity)
            awaitMain { dialog() != null }
            assertTrue(dialog()!!.findViewById<TextView>(R.id.tv_privacy_change_message)!!.text.startsWith("我们更新了隐私政策"))
            assertEquals("2", store.getString("key_privacy_agreement_version_v2"))
        } finally {
            server.stop()
        }
    }
}
