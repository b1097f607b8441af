package com.elvator.chat.sdk.common.tools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.widget.Toast
import com.star.sdk.network.tools.NConstant

object WCommonUtil {
    fun wLog(msg: String, tag: String = "STAR_CHAT_LOG") {
        // Debug lines are written only while the debug flag is set.
        if (NConstant.isDeBug()) Log.d(tag, msg)
    }

    fun wLogE(msg: String) {
        // Errors are logged whether or not debug is on.
        Log.e("STAR_CHAT_LOG", msg)
    }

    /**
     * A null context counts as portrait.
     */
    fun isLandscape(context: Context?): Boolean =
        context?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun copyToClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}

fun toast(msg: String, context: Context?) {
    // Does nothing without a context.
    context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
}
