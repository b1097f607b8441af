/*
 * Generic response holding a numeric code, two optional message texts and an optional payload.
 */
package com.star.sdk.network.base

data class BaseResponse<T>(val code: Int = 0,
                           val msg: String? = null,
                           val message: String? = null,
                           val data: T? = null)
