/*
 * Event payload whose defaults are read from MConstant globals and TimeManager at construction.
 * The event time stays null until TimeManager is calibrated. applyReportConfig then overwrites the
 * identity fields.
 */
package com.star.sdk.data.bean

import com.star.sdk.data.utils.MConstant
import com.star.sdk.data.utils.TimeManager

/**
 * st_event_time : 上报时间
 * st_role_id : 角色ID
 * st_distinct_id : 匿名ID
 * st_account_id : 账号ID
 * properties : 游戏自定义参数
 * st_extend_info: 扩展信息
 */
data class UserEventBean(
    var st_event_time: Long? = if (TimeManager.calibrated) TimeManager.getRealTime() else null,
    var st_role_id: String? = MConstant.ROLE_ID,
    var st_distinct_id: String? = MConstant.DISTINCT_ID,
    var st_account_id: String? = MConstant.ACCOUNT_ID,
    var properties: Any? = null,
    var st_extend_info: String? = MConstant.stExtendInfo,
) {
    /**
     * Mutates and returns this same instance. st_event_time and properties stay unchanged, and
     * st_extend_info is re-read from MConstant, not the config.
     */
    fun applyReportConfig(config: ReportChannelConfig): UserEventBean {
        st_role_id = config.roleId
        st_distinct_id = config.distinctId
        st_account_id = config.accountId
        st_extend_info = MConstant.stExtendInfo
        return this
    }
}
