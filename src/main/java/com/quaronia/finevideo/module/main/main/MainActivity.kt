/*
 * Sets up the home screen from activity_main. The update notice is filled from MainVM's config.
 * Buttons start the shoot, hairstyle and AI effect pages or show the privacy revoke dialog, and
 * HomeTabsFragment goes into fl_main_tabs. The EXTRA_TAB_ID extra is kept on the VM; when it
 * parses as an int, it becomes a TabSelectEvent before the tabs exist, and the tab pages read that
 * last event when they start. Finally it requests the user info, checks the version and fetches
 * the privacy config.
 */
package com.quaronia.finevideo.module.main.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.quaronia.finevideo.R
import com.quaronia.finevideo.common.TabSelectEvent
import com.quaronia.finevideo.module.aieffect.common.AIEffectActivity
import com.quaronia.finevideo.module.aieffect.hairstyle.vm.AIEffectHairStyleActivity
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.shoot.ShootActivity
import unnamed.PrivacyManager

/**
 * The main (home) screen: starts the user session and the update check; holds the home tabs in fl_main_tabs and the entries to the shoot, hairstyle and AI effect pages and to revoking the privacy consent; checks the agreement version.
 * Opened with the extra [EXTRA_TAB_ID] (a classify id), it hands that tab to the home tabs.
 */
class MainActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_TAB_ID = "tabListId"
    }

    /**
     * Scoped to the activity, so the tab fragments get this same instance through requireActivity.
     */
    val viewModel: MainVM by lazy { ViewModelProvider(this).get(MainVM::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Changed only once a config arrives. The text then takes versionName, size and downUrl,
        // in that order.
        val tvUpdate: TextView = findViewById(R.id.tv_update)!!
        viewModel.configLiveData.observe(this) { config ->
            tvUpdate.text = getString(R.string.core_update_found, config.versionName, config.size, config.downUrl)
            tvUpdate.visibility = View.VISIBLE
        }
        findViewById<View>(R.id.btn_main_shoot)!!.setOnClickListener { startActivity(Intent(this, ShootActivity::class.java)) }
        findViewById<View>(R.id.btn_main_hairstyle)!!.setOnClickListener { startActivity(Intent(this, AIEffectHairStyleActivity::class.java)) }
        findViewById<View>(R.id.btn_main_ai_effect)!!.setOnClickListener { startActivity(AIEffectActivity.intent(this, null)) }
        findViewById<View>(R.id.btn_main_privacy)!!.setOnClickListener { PrivacyManager.getInstance().showRevokeDialog(this) }
        viewModel.pendingDeepLink = intent.getStringExtra(EXTRA_TAB_ID)
        // A non-numeric extra such as "abc" gives null here and selects nothing, though it stays
        // in pendingDeepLink.
        viewModel.pendingDeepLink?.toIntOrNull()?.let { viewModel.onTabSelected(TabSelectEvent(it)) }
        // Only on a fresh start, because after recreation the manager restores the home tabs
        // itself.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fl_main_tabs, HomeTabsFragment()).commit()
        viewModel.requestUserInfo()
        viewModel.checkVersion()
        PrivacyManager.getInstance().fetchPrivacyConfig(this)
    }
}
