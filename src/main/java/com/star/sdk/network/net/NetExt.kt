package com.star.sdk.network.net

import android.util.Log
import com.google.gson.Gson
import com.star.sdk.network.base.BaseResponse
import com.star.sdk.network.tools.NConstant
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

private val gson by lazy { Gson() }

/** Code of a successful response. */
const val SUCCESS_CODE = 0

/**
 * Runs the request; a failure comes back as a response with the HTTP status (or -1) and the error text.
 */
suspend fun <T> fetchRequest(showLoading: Boolean = false, block: suspend () -> BaseResponse<T>): BaseResponse<T> {
    // Any exception becomes a response instead of propagating. HttpException keeps its status
    // code; everything else gets -1.
    return try {
        block()
    } catch (e: Exception) {
        okLogW("fetchRequest失败：$e")
        BaseResponse(if (e is HttpException) e.code() else -1, e.message)
    }
}

fun <T> BaseResponse<T>.onSuccess(block: (T?) -> Unit): BaseResponse<T> {
    // Runs only for code 0. data may still be null.
    if (code == SUCCESS_CODE) block(data)
    return this
}

fun <T> BaseResponse<T>.onWithCodeMsg(block: (Int, String?) -> Unit): BaseResponse<T> {
    // Skipped on success. msg falls back to message when it is null.
    if (code != SUCCESS_CODE) block(code, msg ?: message)
    return this
}

/** A JSON body of this map; with common, NConstant.COMMON_PARAMS are added under the map's own entries. */
fun HashMap<String, Any?>.body(common: Boolean = false): RequestBody {
    // Common params go in first, so the map's own key wins on a clash. Example: common lang=en
    // with the map's lang=ru sends ru.
    val map = HashMap<String, Any?>()
    if (common) map.putAll(NConstant.COMMON_PARAMS)
    map.putAll(this)
    return gson.toJson(map).toRequestBody("application/json; charset=utf-8".toMediaType())
}

fun okLogE(msg: String) {
    if (NConstant.isDeBug()) Log.e("OkHttp", msg)
}

fun okLogW(msg: String) {
    if (NConstant.isDeBug()) Log.w("OkHttp", msg)
}
