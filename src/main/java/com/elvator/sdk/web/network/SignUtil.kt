package com.elvator.sdk.web.network

/**
 * The key stays null until it is set; the legacy init copies it from MConstant.PUBLIC_KEY.
 */
object SignUtil {

    //签名公钥（由客户端配置 sign_pub_key 设置）
    var publicKey: String? = null
}
