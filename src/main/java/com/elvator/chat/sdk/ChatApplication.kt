package com.elvator.chat.sdk

import android.content.Context

/**
 * Null until initApplication runs; readers given null skip their work.
 */
object ChatApplication {
    /** The application, set by StarChatSdk.initApplication. */
    var INSTANT: Context? = null
}
