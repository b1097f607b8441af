package com.star.sdk.data.utils

import android.content.Context

object SPUtil {
    private const val SP_NAME = "star_sdk_data_sp"

    /**
     * Missing keys read as 0.
     */
    fun getSpLong(context: Context, key: String): Long =
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(key, 0L)

    fun saveLongToSp(context: Context, key: String, value: Long) {
        // apply writes to disk asynchronously, but a read right after already sees the new value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply()
    }
}
