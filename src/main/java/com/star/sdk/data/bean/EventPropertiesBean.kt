package com.star.sdk.data.bean

import android.content.Context

/**
 * 应用启动、退出、崩溃事件
 * st_properties_resume : 是否从后台返回
 * st_properties_start_reason : 启动原因（外部链接及参数）
 * st_properties_background_duration : 后台停留秒数
 * st_properties_online_times : 在线秒数
 * st_properties_crash_msg : 崩溃信息
 */
class EventPropertiesBean(
    st_event_name: String,
    var st_properties_resume: Boolean? = null,
    var st_properties_start_reason: String? = null,
    var st_properties_background_duration: Long? = null,
    var st_properties_online_times: Long? = null,
    var st_properties_crash_msg: String? = null,
) : EventBean(st_event_name) {

    /**
     * Returns the subtype so callers can chain without a cast. Only the common fields are filled
     * here; callers set the properties.
     */
    fun initData(context: Context): EventPropertiesBean {
        init(context)
        return this
    }
}
