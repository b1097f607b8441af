package com.elvator.chat.sdk.common.tools

import android.text.util.Linkify
import android.widget.TextView

object LinkUtil {
    /** Shows the text with its web addresses as links that open on a tap. */
    fun addLinksToTextView(textView: TextView, text: CharSequence?) {
        textView.text = text
        // Runs after the text is set, because Linkify scans the view's current text.
        Linkify.addLinks(textView, Linkify.WEB_URLS)
    }
}
