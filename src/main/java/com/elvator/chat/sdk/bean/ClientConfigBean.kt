/*
 * Holds the client's stage, keys and the gateway and socket endpoint lists, normalizing those
 * endpoints in place. init adds a trailing "/" to each im_gateway and open_gateway entry, rewrites
 * socket_urls to drop a ws or wss scheme and end in "/im", removes the PEM markers from
 * sign_pub_key, and returns the same instance. getEnvironmentType turns the stage text into a code
 * from 0 to 3. setDefaultUrls fills the endpoint arrays for one of those codes when any array is
 * missing.
 */
package com.elvator.chat.sdk.bean

/**
 * 文件描述：配置
 */
data class ClientConfigBean(
    val stage: String? = null,
    val project_key: String? = null,
    val project_name: String? = null,
    val type: String? = null,
    val agent_uri: String? = null,
    val sign_uri: String? = null,
    val sign_key: String? = null,
    var sign_pub_key: String? = null,
    val aes_id: String? = null,
    val aes_key: String? = null,
    val aes_secret: String? = null,
    var open_gateway: Array<String>? = null,
    var im_gateway: Array<String>? = null,
    var socket_urls: Array<String>? = null
) {

    /**
     * 格式化域名，如果没有『/』则添加
     */
    fun init(): ClientConfigBean {
        try {
            im_gateway?.let { array ->
                array.forEachIndexed { index, it ->
                    if (!it.endsWith("/")) {
                        im_gateway!!.set(index, "$it/")
                    }
                }
            }
            open_gateway?.let { array ->
               array.forEachIndexed { index, it ->
                    if (!it.endsWith("/")) {
                        open_gateway!!.set(index, "$it/")
                    }
                }
            }
            socket_urls?.let { array ->
               array.forEachIndexed { index, it ->
                   /** 删除ws协议头，结尾按原地址补上『/im』 */
                   val newUrl = it.replace("wss://", "").replace("ws://", "").run {
                       if (it.endsWith("/im")) this
                       else {
                           if (it.endsWith("/")) this
                           else "$this/"
                       } + "im"
                   }
                   socket_urls!!.set(index, newUrl)
                }
            }
            // Only the PEM marker text is removed, so any line breaks around the key body remain
            // in the value.
            sign_pub_key = sign_pub_key?.replace("-----BEGIN PUBLIC KEY-----", "")?.replace("-----END PUBLIC KEY-----", "")
        } catch (e: Exception) {
            // The exception is printed and swallowed, so entries rewritten before the failure keep
            // their new values and the same instance is still returned.
            e.printStackTrace()
        }
        return this
    }

    /**
     * 获取环境，默认正式（0 开发，1 release，2 正式，3 预发布）
     */
    fun getEnvironmentType(): Int = stage?.run {
        // Matching is case-sensitive, so "Dev" or "RELEASE" map to 2, and a null stage also gives
        // 2.
        when(this) {
            "Release" -> 1
            "release" -> 1
            "develop" -> 0
            "dev" -> 0
            "pre_production" -> 3
            else -> 2
        }
    } ?: 2

    /**
     * 缺少域名配置时，按环境使用默认域名
     */
    private fun setDefaultUrls(environmentType: Int) {
        // If even one array is missing, all three are replaced, overwriting any that were set; a
        // code outside 0 to 3 leaves every array unchanged.
        if (im_gateway == null || open_gateway == null || socket_urls == null) {
            when (environmentType) {
                0 -> {
                    // These dev gateway entries lack a trailing "/" and the socket entry lacks
                    // "im"; init adds both.
                    im_gateway = arrayOf("https://im-gateway.dev.example")
                    open_gateway = arrayOf("https://open-gateway.dev.example")
                    socket_urls = arrayOf("im-conn.dev.example/")
                }
                1 -> {
                    im_gateway = arrayOf("https://im-gateway.release.example/")
                    open_gateway = arrayOf("https://open-gateway.release.example/")
                    socket_urls = arrayOf("im-conn.release.example/")
                }
                2 -> {
                    im_gateway = arrayOf(
                        "https://im-gateway.cdn.example/",
                        "https://im-gateway.prod-a.example/",
                        "https://im-gateway.prod-b.example/",
                        "https://im-gateway.prod-c.example/"
                    )
                    open_gateway = arrayOf(
                        "https://open-gateway.cdn.example/",
                        "https://open-gateway.prod-a.example/",
                        "https://open-gateway.prod-b.example/",
                        "https://open-gateway.prod-c.example/"
                    )
                    socket_urls = arrayOf(
                        "im-conn.cdn.example/",
                        "im-conn.prod-a.example/",
                        "im-conn.prod-b.example/",
                        "im-conn.prod-c.example/"
                    )
                }
                3 -> {
                    im_gateway = arrayOf("https://im-gateway.pre.example/")
                    open_gateway = arrayOf("https://open-gateway.bizpre.example/")
                    socket_urls = arrayOf("im-conn.bizpre.example/")
                }
            }
        }
    }
}
