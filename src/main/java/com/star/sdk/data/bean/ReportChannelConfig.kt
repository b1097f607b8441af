/*
 * Holds one reporting channel's endpoint, credentials and identity fields. It derives a trimmed
 * base URL and a per-channel database name. applyToLegacyGlobals copies the values into the shared
 * MConstant globals.
 */
package com.star.sdk.data.bean

import com.star.sdk.data.utils.MConstant

data class ReportChannelConfig(
    val channelId: String = DEFAULT_CHANNEL_ID,
    val baseUrl: String,
    val secretId: String,
    val appSecret: String,
    val aesSecret: String,
    val distinctId: String,
    val enablePresetEvents: Boolean = channelId == DEFAULT_CHANNEL_ID,
    var accountId: String? = null,
    var roleId: String? = null,
    var serverId: String? = null,
    var deviceId: String? = null,
    var ipInfoBean: IpInfoBean? = null,
) {
    /**
     * removeSuffix strips at most one trailing slash, so "h//" becomes "h/". The trimmed value is
     * what hasSameInitConfig compares.
     */
    val normalizedBaseUrl: String = baseUrl.removeSuffix("/")

    /**
     * Any character outside letters, digits and underscore becomes an underscore, so channel
     * "a-b.c" gives Star_Sdk_Data_Sqlite_a_b_c.
     */
    val databaseName: String
        get() = if (isDefaultChannel) {
            "Star_Sdk_Data_Sqlite"
        } else {
            "Star_Sdk_Data_Sqlite_${channelId.replace(Regex("[^A-Za-z0-9_]"), "_")}"
        }

    val isDefaultChannel: Boolean
        get() = channelId == DEFAULT_CHANNEL_ID

    /**
     * A null or empty roleId falls back to deviceId, which may itself be null.
     */
    fun identityUid(): String? = roleId?.takeIf { it.isNotEmpty() } ?: deviceId

    companion object {
        const val DEFAULT_CHANNEL_ID: String = "default"
    }

    /**
     * Compares only the fields fixed at construction. The mutable identity fields and ipInfoBean
     * are ignored.
     */
    fun hasSameInitConfig(other: ReportChannelConfig): Boolean = channelId == other.channelId
            && normalizedBaseUrl == other.normalizedBaseUrl
            && secretId == other.secretId
            && appSecret == other.appSecret
            && aesSecret == other.aesSecret
            && distinctId == other.distinctId
            && enablePresetEvents == other.enablePresetEvents

    /**
     * Every global is overwritten, nulls included, so the last config applied wins.
     */
    fun applyToLegacyGlobals() {
        MConstant.SECRET_ID = secretId
        MConstant.APP_SECRET = appSecret
        MConstant.AES_SECRET = aesSecret
        MConstant.DISTINCT_ID = distinctId
        MConstant.ACCOUNT_ID = accountId
        MConstant.ROLE_ID = roleId
        MConstant.SERVER_ID = serverId
        MConstant.DEVICE_ID = deviceId
        MConstant.ipInfoBean = ipInfoBean
    }
}
