package com.star.sdk.network.http

import android.util.Log
import com.star.sdk.network.tools.NConstant

object Logger {
    /**
     * Writes only while NConstant.deBug is on, so release runs log nothing.
     */
    fun d(msg: String) {
        if (NConstant.isDeBug()) Log.d("STAR_NETWORK", msg)
    }
}
