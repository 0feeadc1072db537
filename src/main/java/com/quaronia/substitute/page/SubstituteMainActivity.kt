/*
 * Shows a screen chosen by a product id passed in the launching Intent. start puts the id into an
 * extra and launches the activity. onCreate sets the layout, makes the status bar transparent with
 * dark text, then reads the id back. It finishes at once when isValid rejects the id; otherwise it
 * adds one fragment into fl_container picked by exact string match.
 */
package com.quaronia.substitute.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.quaronia.substitute.R
import com.quaronia.substitute.product.doudou.DouDouAuditFragment
import com.quaronia.substitute.product.hycamera.HyCameraAuditFragment
import com.quaronia.substitute.product.klcamera.KlCameraAuditFragment
import com.quaronia.substitute.product.weita.WeitaAuditFragment

import unnamed.isValid

class SubstituteMainActivity : AppCompatActivity() {
    companion object {
        private const val PRODUCT_ID_KEY = "productId"
        /**
         * The caller's activity is the Intent's context, and the id travels under PRODUCT_ID_KEY.
         */
        fun start(activity: Activity, productId: String) {
            Intent().apply {
                putExtra(PRODUCT_ID_KEY, productId)
                setClass(activity, SubstituteMainActivity::class.java)
            }.also {
                activity.startActivity(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_substitute_main)
        // Null when the extra is missing; the isValid check below handles that case.
        val productId = intent.getStringExtra(PRODUCT_ID_KEY)
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true, 0.2f)
            .transparentStatusBar()
            .init()
        // The status bar is set up before this check, so it is configured even for a screen that
        // closes at once.
        if (!productId.isValid()) {
            finish()
        } else {
            // An id that passes isValid but matches no branch adds nothing, which leaves the
            // container empty.
            when (productId) {
                "1410804" -> {
                    // Uses add rather than replace, so each branch puts exactly one fragment into
                    // an otherwise unused container.
                    supportFragmentManager.beginTransaction().apply {
                        add(
                            R.id.fl_container,
                            KlCameraAuditFragment()
                        )
                        commit()
                    }
                }

                "1410803" -> {
                    supportFragmentManager.beginTransaction().apply {
                        add(
                            R.id.fl_container,
                            WeitaAuditFragment()
                        )
                        commit()
                    }
                }

                "1410802" -> {
                    supportFragmentManager.beginTransaction().apply {
                        add(
                            R.id.fl_container,
                            HyCameraAuditFragment()
                        )
                        commit()
                    }
                }

                "1410116" -> {
                    supportFragmentManager.beginTransaction().apply {
                        add(
                            R.id.fl_container,
                            DouDouAuditFragment()
                        )
                        commit()
                    }
                }
            }

        }

    }


}
