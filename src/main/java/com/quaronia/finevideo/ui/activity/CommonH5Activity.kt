/*
 * start packs a url into the H5_URL_KEY extra, and onCreate shows it in a WebView built in code,
 * without a layout. pageUrl builds page addresses from system properties, so they can change
 * without code changes.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import unnamed.AppConstants
import unnamed.isValid

/** A plain web page: shows the address given in the "h5Url" extra; closes when there is none. */
class CommonH5Activity : AppCompatActivity() {
    companion object {
        /** Base of the app's web pages; each page's own address can be set as finevideo.h5.<page>. */
        const val H5_BASE_PROPERTY = "finevideo.h5.base"
        private const val H5_BASE_DEFAULT = "http://127.0.0.1:8080/h5/"

        @JvmStatic
        fun pageUrl(page: String): String =
            System.getProperty("finevideo.h5.$page") ?: (System.getProperty(H5_BASE_PROPERTY) ?: H5_BASE_DEFAULT) + "$page.html"

        @JvmStatic
        fun start(context: Context, url: String) {
            val intent = Intent(context, CommonH5Activity::class.java).putExtra(AppConstants.H5_URL_KEY, url)
            // startActivity from a non-activity context, such as the application, needs a new
            // task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(AppConstants.H5_URL_KEY)
        // A url that fails isValid closes the page before any WebView is built.
        if (!url.isValid()) {
            finish()
            return
        }
        val webView = WebView(this)
        // With a WebViewClient set, links tapped in the page load in this view instead of being
        // handed to another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(url!!)
    }
}
