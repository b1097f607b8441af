package com.star.sdk.data.utils

import android.content.Context
import com.star.sdk.data.utils.devices.StarDeviceIdManager
import java.net.NetworkInterface

object DeviceUtils {
    /**
     * Volatile so a cached id is seen by all threads. Two first calls may both run the generator.
     */
    @Volatile
    private var deviceId: String? = null

    /** 设备id：StarDeviceIdManager取得或生成后缓存 */
    fun getDeviceId(context: Context): String =
        deviceId ?: StarDeviceIdManager.getOrGenerateDeviceId(context).also { deviceId = it }

    /** wlan0的MAC地址，取不到返回null */
    fun getMac(): String? = try {
        // Each byte becomes two lowercase hex digits, joined by colons. Gives null when wlan0 is
        // absent or has no address.
        NetworkInterface.getByName("wlan0")?.hardwareAddress?.joinToString(":") { "%02x".format(it) }
    } catch (e: Exception) {
        null
    }
}
