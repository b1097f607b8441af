package com.star.sdk.data.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build

/**
 * 模拟器判定：先看Build字段中模拟器镜像的特征；checkSensors为true时再看设备，缺少光线传感器也视为模拟器
 */
object EmulatorChecker {

    /**
     * The Build checks are cheap and run first; the sensor lookup runs only when they all fail.
     */
    fun isEmulatorV3(context: Context, checkSensors: Boolean): Boolean {
        val byBuild = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
                Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("vbox86p") ||
                Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") || Build.HARDWARE.contains("vbox86")
        // A Build match returns true without reading sensors. With checkSensors false, the Build
        // result is final.
        if (byBuild || !checkSensors) return byBuild
        // A missing sensor service also counts as an emulator.
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        return sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT) == null
    }
}
