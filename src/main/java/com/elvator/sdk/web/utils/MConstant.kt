package com.elvator.sdk.web.utils

import com.google.gson.Gson

/**
 * SIGN_KEY and PUBLIC_KEY stay empty until the legacy init sets them.
 */
object MConstant {

    //签名秘钥
    var SIGN_KEY: String = ""

    //签名公钥
    var PUBLIC_KEY: String = ""

    var deBug: Boolean = false

    fun isDeBug() = deBug
}

fun createGson(): Gson = Gson()
