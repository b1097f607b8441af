/*
 * Builds a screen-touch analytics event from a MotionEvent. Constructor defaults take the zone,
 * pressure-sensor flag, device model, server id and IP from shared constants. init then fills the
 * pointer, screen and network fields from the event, the context and an optional channel config,
 * and returns the same instance for chaining.
 */
package com.star.sdk.data.bean

import android.content.Context
import android.os.Build
import android.view.MotionEvent

import com.star.sdk.data.utils.DeviceUtils
import com.star.sdk.data.utils.MConstant
import com.star.sdk.data.utils.ScreenUtils

data class EventScreenTouchBean(
    var st_interval: Int? = null,
    var st_collection_limit: Long? = null,
    val st_click_rnk: Long,
    var st_action: String? = null,     //触摸事件
    var st_pointer_count: Int? = null, //触摸点的数量
    var st_pointer_id: String? = null, //触摸点 id 列表，arr形式
    var st_pointer_index: Int? = null, //触摸点索引
    var st_x_pos: Float? = null,       //x坐标
    var st_y_pos: Float? = null,       //y坐标
    var st_raw_x_pos: Int? = null,     //屏幕宽度
    var st_raw_y_pos: Int? = null,     //屏幕高度
    var st_size: Float? = null,        //按压面积
    var st_pressure: Float? = null,    //按压力量
    var st_zone: String? = getZone(),
    var st_pressure_support: Boolean? = MConstant.IS_SENSOR_PRESSURE,

    //静态参数
    val st_device_name: String? = Build.MODEL,
    var st_server_id: String? = MConstant.SERVER_ID,
    var st_mac_wifi: String? = null,
    var st_local_ip: String? = MConstant.ipInfoBean?.ip,
) : EventBean("st_app_screen_touch") {

    fun init(context: Context, event: MotionEvent?, config: ReportChannelConfig? = null): EventScreenTouchBean {
        // A null event skips everything, including init(context) and the config, so only the
        // constructor defaults remain.
        if (event == null) return this

        init(context)
        // Config values replace the MConstant defaults for the server id and IP.
        config?.let {
            applyReportConfig(it)
            st_server_id = it.serverId
            st_local_ip = it.ipInfoBean?.ip
        }

        // 取最后一个触摸点的数据
        val pointerCount = event.pointerCount
        // With two fingers down, pointerCount is 2, so index 1 is read.
        val pointerIndex = pointerCount - 1
        // Stored as the numeric masked action code, for example "0" for ACTION_DOWN.
        st_action = event.actionMasked.toString()
        st_pointer_count = pointerCount
        st_pointer_index = pointerIndex
        st_x_pos = event.getX(pointerIndex)
        st_y_pos = event.getY(pointerIndex)
        st_size = event.getSize(pointerIndex)
        st_pressure = event.getPressure(pointerIndex)
        // The raw fields hold the screen dimensions, not the raw event coordinates.
        st_raw_x_pos = ScreenUtils.getScreenWidth(context)
        st_raw_y_pos = ScreenUtils.getScreenHeight(context)
        st_mac_wifi = DeviceUtils.getMac()
        return this
    }
}
