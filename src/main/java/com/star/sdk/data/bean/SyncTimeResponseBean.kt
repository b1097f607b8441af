/*
 * Optional server time in milliseconds plus optional IP info.
 */
package com.star.sdk.data.bean

data class SyncTimeResponseBean(
    val milli: Long? = null,
    val ip_info: IpInfoBean? = null,
)
