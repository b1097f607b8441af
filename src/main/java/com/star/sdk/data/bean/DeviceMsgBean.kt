package com.star.sdk.data.bean

import android.content.Context
import android.os.Build
import com.star.sdk.data.utils.ScreenUtils
import com.star.sdk.data.utils.SystemUtils

/** 设备信息事件，带第三方绑定信息 */
class DeviceMsgBean(
    var open_id: String? = null,
    var open_id_type: String? = null,
    var email: String? = null,
    var st_device_name: String? = null,
    var st_device_brand: String? = null,
    var st_device_manufacturer: String? = null,
    var st_screen_width: Int? = null,
    var st_screen_height: Int? = null,
    var st_total_mem: Long? = null,
    var st_total_storage: Long? = null,
) : EventBean("st_device_info") {

    /**
     * Fills the common event fields first, then the device values, and returns this. Screen size
     * comes from the current configuration, so width and height swap with orientation.
     */
    fun initInfo(context: Context): DeviceMsgBean {
        init(context)
        st_device_name = Build.MODEL
        st_device_brand = Build.BRAND
        st_device_manufacturer = Build.MANUFACTURER
        st_screen_width = ScreenUtils.getScreenWidth(context)
        st_screen_height = ScreenUtils.getScreenHeight(context)
        st_total_mem = SystemUtils.getTotalMem(context)
        st_total_storage = SystemUtils.getTotalInternalMemorySize()
        return this
    }
}
