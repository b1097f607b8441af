package com.elvator.sdk.web.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.star.union.elvator.R

/**
 * StarWeb SDK 网页页面
 */
class StarSdkWebActivity : Activity() {

    companion object {
        private const val KEY_URL = "url"

        fun start(context: Context, url: String) {
            val intent = Intent(context, StarSdkWebActivity::class.java).putExtra(KEY_URL, url)
            // Outside an Activity, starting one needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.star_sdk_web_act)
        webView = findViewById<WebView>(R.id.star_webView)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView rather than an external
        // browser.
        webView.webViewClient = WebViewClient()
        // A missing url loads an empty string.
        webView.loadUrl(intent.getStringExtra(KEY_URL) ?: "")
    }

    override fun onBackPressed() {
        // Back walks the page history first and closes the screen only when there is none.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        webView.destroy()
        super.onDestroy()
    }
}
