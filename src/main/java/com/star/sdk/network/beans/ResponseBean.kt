package com.star.sdk.network.beans

/**
 * Defaults give code 0, the same value NetExt treats as SUCCESS_CODE.
 */
data class ResponseBean(val code: Int = 0, val msg: String? = null)
