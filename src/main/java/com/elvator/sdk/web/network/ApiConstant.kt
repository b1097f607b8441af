package com.elvator.sdk.web.network

/**
 * The list stays empty until a configuration or the legacy init sets it.
 */
object ApiConstant {

    //开放网关域名（由客户端配置 open_gateway 设置）
    var OPEN_GATEWAY_BASE_URLS: Array<String> = arrayOf()
}
