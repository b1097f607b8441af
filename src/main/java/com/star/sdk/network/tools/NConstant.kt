package com.star.sdk.network.tools

/**
 * Settings of the network layer. The gateway lists are filled from the client config at init; a run can
 * point them elsewhere (e.g. a local server) before the first client is built.
 */
object NConstant {
    @JvmField
    var deBug = false

    /**
     * Turns on both the log helpers and the OkHttp body logging.
     */
    fun isDeBug() = deBug

    /** Sent as the Authorization header of every request once the open gateway has issued it. */
    @JvmField
    var AUTH_TOKEN: String? = null

    /** Line 0: the IM gateways. */
    @JvmField
    var IM_GATEWAY_URLS: Array<String> = arrayOf()

    /** Line 1: the open gateways. */
    @JvmField
    var OPEN_GATEWAY_URLS: Array<String> = arrayOf()

    /** Added to every body built with body(true): the player's identity and language. */
    @JvmField
    val COMMON_PARAMS = HashMap<String, Any?>()
}
