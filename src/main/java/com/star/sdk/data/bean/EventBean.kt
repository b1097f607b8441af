package com.star.sdk.data.bean

import android.content.Context
import android.os.Build
import com.star.sdk.data.utils.MConstant
import com.star.sdk.data.utils.TimeManager
import java.util.TimeZone

/** 当前时区id，如 Asia/Shanghai */
fun getZone(): String? = TimeZone.getDefault().id

/**
 * 事件公共字段
 * st_event_name : 事件名称
 * st_custom_properties : 游戏自定义参数
 */
open class EventBean(
    val st_event_name: String,
    var st_custom_properties: Any? = null,
    var st_event_time: Long? = null,
    var st_distinct_id: String? = MConstant.DISTINCT_ID,
    var st_account_id: String? = MConstant.ACCOUNT_ID,
    var st_role_id: String? = MConstant.ROLE_ID,
    var st_device_id: String? = MConstant.DEVICE_ID,
    var st_extend_info: String? = MConstant.stExtendInfo,
    var st_app_version: String? = null,
    var st_os_version: String? = null,
) {
    /** 填入事件时间、应用与系统版本 */
    fun init(context: Context): EventBean {
        // Uses the server-calibrated clock when available, so event times ignore changes to the
        // device clock.
        st_event_time = TimeManager.getRealTime()
        // A missing package info leaves the version null instead of failing the event.
        st_app_version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        st_os_version = Build.VERSION.RELEASE
        return this
    }

    /** 以渠道的身份信息替换全局默认值 */
    fun applyReportConfig(config: ReportChannelConfig): EventBean {
        // Replaces the identity that was copied from MConstant when the bean was built. Extend
        // info is still taken from the global.
        st_distinct_id = config.distinctId
        st_account_id = config.accountId
        st_role_id = config.roleId
        st_device_id = config.deviceId
        st_extend_info = MConstant.stExtendInfo
        return this
    }
}
