package com.elvator.chat.sdk.utils

import android.content.Context

object SharedPreferencesUtil {
    /**
     * A null context drops the write. apply writes to star_chat_sp asynchronously.
     */
    fun saveDataToSharedPreferences(context: Context?, key: String, value: String) {
        context?.getSharedPreferences("star_chat_sp", Context.MODE_PRIVATE)?.edit()?.putString(key, value)?.apply()
    }
}
