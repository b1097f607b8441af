package com.elvator.chat.sdk.common.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.databinding.StarActWebBinding

/**
 * Shows a web page, e.g. the outside link of a form message.
 */
class PublicWebActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent and then made the content view.
        val binding = DataBindingUtil.inflate<StarActWebBinding>(layoutInflater, R.layout.star_act_web, null, false)
        setContentView(binding.root)
        binding.webView.settings.javaScriptEnabled = true
        // A missing url loads an empty string rather than failing.
        binding.webView.loadUrl(intent.getStringExtra(URL) ?: "")
    }

    companion object {
        /**
         * Extra key shared by start and onCreate; both must use it.
         */
        private const val URL = "url"

        fun start(context: Context, url: String?) {
            context.startActivity(Intent(context, PublicWebActivity::class.java).putExtra(URL, url))
        }
    }
}
