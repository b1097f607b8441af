package com.star.sdk.data.utils

import android.app.ActivityManager
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Environment
import android.os.StatFs

object SystemUtils {
    /** 传感器列表（名称、厂商、类型） */
    fun getSensorList(context: Context): List<String> {
        // No sensor service gives an empty list.
        val sm = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager? ?: return emptyList()
        // Each entry is name|vendor|type.
        return sm.getSensorList(Sensor.TYPE_ALL).map { "${it.name}|${it.vendor}|${it.type}" }
    }

    /** 运行内存总量（字节） */
    fun getTotalMem(context: Context): Long {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        // totalMem is in bytes.
        return info.totalMem
    }

    /** 内部存储总量（字节） */
    fun getTotalInternalMemorySize(): Long = StatFs(Environment.getDataDirectory().path).totalBytes
}
