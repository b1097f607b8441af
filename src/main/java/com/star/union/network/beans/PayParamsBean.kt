/*
 * Holds the fields of a payment request in one data class whose fields are all nullable. Most
 * fields default to null. The game and package defaults are read from the ElvaTorSDK singleton's
 * sdkParams each time an instance is built, so they stay null if the singleton or its params are
 * absent then.
 */
package com.star.union.network.beans

import com.star.union.network.ElvaTorSDK

/**
 * os, package_name and version are val, so they keep their constructor values. The other fields
 * can be reassigned after the instance is built.
 */
data class PayParamsBean(
    var channel: String? = null,
    var cp_product_id: String? = null,
    var product_name: String? = null,
    var cp_order_id: String? = null,
    var server_id: String? = null,
    var role_id: String? = null,
    var account_id: Long? = null,
    var client_id: String? = null,
    var country_code: String? = null,
    var game_id: Int? = ElvaTorSDK.getInstance()?.sdkParams?.gameName,
    var language_code: String? = null,
    val os: String? = "ANDROID",
    val package_name: String? = ElvaTorSDK.getInstance()?.sdkParams?.packageName,
    var pay_type: Int? = null,
    var price: String? = null,
    var price_amount_micros: Long? = null,
    var price_currency_code: String? = null,
    val version: String? = "1.8.7",
    var isWebPay: Boolean? = null,
    var appsflyer_id: String? = null,
    var relate_channel_token: String? = null,
    var relate_channel: String? = "GOOGLE"
)
