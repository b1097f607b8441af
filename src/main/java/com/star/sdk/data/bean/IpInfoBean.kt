package com.star.sdk.data.bean

/** 服务器看到的客户端IP */
data class IpInfoBean(val ip: String? = null)
