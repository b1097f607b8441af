package com.star.sdk.data.utils

import com.star.sdk.data.bean.IpInfoBean

/**
 * 全局常量：默认渠道的配置与账号信息（ReportChannelConfig.applyToLegacyGlobals 写入）
 */
object MConstant {
    /**
     * Empty until they are set for the default channel.
     */
    var SECRET_ID: String = ""
    var APP_SECRET: String = ""
    var AES_SECRET: String = ""
    var DISTINCT_ID: String? = null
    var ACCOUNT_ID: String? = null
    var ROLE_ID: String? = null
    var SERVER_ID: String? = null
    var DEVICE_ID: String? = null
    var stExtendInfo: String? = null
    var ipInfoBean: IpInfoBean? = null
    var IS_SENSOR_PRESSURE: Boolean? = null
    /**
     * Gates every WCommonUtil log except those passed with isAppLog.
     */
    var deBug: Boolean = false

    fun isDeBug(): Boolean = deBug
}
