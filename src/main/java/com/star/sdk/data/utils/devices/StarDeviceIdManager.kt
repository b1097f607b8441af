/*
 * Produces a device ID by first reading one from this app's own content provider, then from the
 * same provider path in each package of a fixed list, and only if all are empty by hashing build,
 * memory, ABI and screen properties with MD5. A found or generated ID is written back through this
 * app's provider, so later calls find it locally. generateCustomId is the shared hashing step: it
 * joins the properties into labelled lines, appends optional extra text and returns both the
 * joined text and its hex digest. getTraceId reuses that step, adding the sensor list and app
 * install times as extra text, so its result differs from the stored device ID.
 */
package com.star.sdk.data.utils.devices

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import androidx.annotation.RequiresApi

import com.google.gson.Gson
import com.star.sdk.data.bean.AppInfoBean
import com.star.sdk.data.utils.SystemUtils
import com.star.sdk.data.utils.WCommonUtil

import java.security.MessageDigest

/**
 * 获取或生成设备 ID 的工具类，采用 Gson 处理 JSON。
 */
object StarDeviceIdManager {
    /**
     * Created on first use; only getTraceId serialises with it.
     */
    private val gson by lazy { Gson() }
    /**
     * Queried in list order when this app has no stored ID; the first non-empty value is the one
     * used.
     */
    private val packageNameList = arrayListOf(
        "com.elvator.chat",
        "com.elvator.chat1",
        "com.elvator.chat2",
    )

    /**
     * 评论应用包名
     */
    private val commentPackageNames = arrayOf(
        "com.ss.android.ugc.aweme",
        "com.facebook.katana",
        "com.vkontakte.android",
        "com.zhiliaoapp.musically",
        "jp.naver.line.android",
        "com.tencent.mm",
        "com.google.android.gms",
        "com.twitter.android",
        "com.tencent.mobileqq",
        "com.whatsapp",
        "com.snapchat.android",
        "org.telegram.messenger",
        "com.instagram.android",
        "com.google.android.youtube",
        "com.discord",
        "com.amazon.mShop.android.shopping",
        "com.facebook.orca",
        "com.zhiliaoapp.musically.go",
        "com.facebook.lite",
        "com.linkedin.android",
        "com.xingin.xhs",
        "com.netflix.mediaclient",
        "com.ss.android.ugc.trill",
        "com.lemon.lvoverseas"
    )

    /**
     * 获取或生成设备 ID（先从本地拿，再从其他应用拿，都没有就生成）
     */
    fun getOrGenerateDeviceId(context: Context): String {
        // An empty string is treated the same as a missing ID.
        val deviceId = getDeviceId(context)
        return if (deviceId.isNullOrEmpty()) {
            // 当前 app 下获取不到，就尝试从列表中的其他 app 中获取
            for (packageName in packageNameList) {
                val vpnDeviceId = getDeviceId(context, packageName)
                if (!vpnDeviceId.isNullOrEmpty()) {
                    // Copied into this app's own provider so the next call returns it without
                    // querying the other packages.
                    setDeviceId(context, vpnDeviceId)
                    return vpnDeviceId
                }
            }
            // Can return "" when hashing fails; nothing is saved then, so the next call tries
            // again.
            generateAndSaveDeviceId(context)
        } else {
            deviceId
        }
    }

    fun getTraceId(context: Context): String{
        val sensorListGson = gson.toJson(SystemUtils.getSensorList(context))
        // The list arrives sorted by ascending install time, so distinctBy keeps the earliest
        // package for each time and take(5) keeps the five earliest distinct times; for times 100,
        // 100, 200 only two entries remain. If nothing is found, installList is null and the text
        // contains "null".
        val installList = getCommentAppInfo(context)
            ?.distinctBy { it.firstInstallTime }
            ?.take(5)
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                gson.toJson(it)
            }
        // Index 1 is the MD5 hex; "" when generation failed.
        return generateCustomId(
            context,
            "st_device_sensor_list:$sensorListGson\nappInstallTimeList:$installList"
        )?.getOrNull(1) ?: ""
    }


    /**
     * 从指定应用（packageName为空默认当前app中）中获取设备 ID
     */
    private fun getDeviceId(context: Context, packageName: String? = null): String? {
        val uri = Uri.parse("content://${packageName ?: context.packageName}.deviceidprovider/deviceid")
        // Only the first row's device_id column is read; a null cursor or an empty result gives
        // null.
        val deviceId = context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                cursor.getString(cursor.getColumnIndexOrThrow("device_id"))
            } else null
        }
        WCommonUtil.wLogD("从（$packageName）中获取设备ID：$deviceId")
        return deviceId
    }

    /**
     * 生成并保存设备 ID
     */
    private fun generateAndSaveDeviceId(context: Context): String {
        // Falls back to "" when generateCustomId returns null.
        val generatedId = generateCustomId(context)?.getOrNull(1).orEmpty()
        if (generatedId.isNotEmpty()) {
            setDeviceId(context, generatedId)
        }
        return generatedId
    }

    /**
     * 存储设备 ID 到 DeviceIdProvider
     */
    private fun setDeviceId(context: Context, deviceId: String) {
        val values = ContentValues().apply {
            put("device_id", deviceId)
        }
        // Only a SecurityException from the insert is caught; it is printed and the ID stays
        // unsaved.
        try {
            val uri = Uri.parse("content://${context.packageName}.deviceidprovider/deviceid")
            context.contentResolver.insert(uri, values)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * 生成自定义设备ID的生成函数
     * 将型号、品牌、制造商、指纹、ABI、内存与存储、屏幕分辨率和额外信息拼接，计算MD5后取十六进制字符串。
     * @return [拼接原串, md5结果]，生成失败返回 null
     */
    fun generateCustomId(context: Context, otherInfo: String? = null): Array<String>? {
        // Any exception while collecting properties is logged and turns the whole result into
        // null.
        return try {
            // 获取设备基本信息
            val osV = Build.VERSION.RELEASE // 操作系统版本号
            // Replaces the OS release segment with a fixed word; for release 13, "dev:13/ABC"
            // becomes "dev:osVersion/ABC".
            val fp = Build.FINGERPRINT.replace(":$osV/", ":osVersion/")// 获取fp
            // Total memory and internal storage size are joined with "+".
            val ramAndRom = "${SystemUtils.getTotalMem(context)}+${SystemUtils.getTotalInternalMemorySize()}"
            val bAbi = Build.SUPPORTED_ABIS.joinToString(",") // 获取设备支持的 ABI 列表
            val md = Build.MODEL// 获取设备型号
            val br = Build.BRAND// 获取设备品牌
            val manu = Build.MANUFACTURER // 获取设备制造商
            // If the resolution lookup fails, screenInfo is null and the joined text contains
            // "null".
            val screenInfo = getDeviceResolution(context)?.let { (screenWidth, screenHeight) ->
                "$screenWidth*$screenHeight"
            }
            // 拼接所有串用于生成唯一 ID
            val items = "model:$md\nbrand:$br\nmanufacturer:$manu\nfingerprint:$fp\nbAbi:$bAbi\nramAndRom:$ramAndRom\nscreenInfo:$screenInfo\n${otherInfo}"
            // 生成 MD5 值
            val md5 = md5(items)
            val logStr = "生成设备ID-原：\n$items\nmd5结果：$md5"
            // Index 0 is the joined text and index 1 its digest; callers in this object read only
            // index 1.
            val result = arrayOf(items, md5)
            WCommonUtil.wLogD(logStr)
            result
        } catch (e: Exception) {
            WCommonUtil.wLogE("设备id生成异常：${e.stackTraceToString()}")
            null
        }
    }

    // 获取设备已安装的评论app列表，以及他们对应的最早安装时间（根据时间排序）
    fun getCommentAppInfo(
        context: Context
    ): java.util.ArrayList<AppInfoBean>? {
        return try {
            val list = ArrayList<AppInfoBean>()
            commentPackageNames.forEach {
                // Packages for which no install time is returned are left out.
                val firstInstallTime = WCommonUtil.getAppFirstInstallTime(context, it)
                if (firstInstallTime != null) {
                    list.add(
                        AppInfoBean(
                            packageName = it,
                            firstInstallTime = firstInstallTime
                        )
                    )
                }
            }
            // Ascending order is what getTraceId relies on when it keeps the earliest entries.
            list.sortBy { it.firstInstallTime }
            list
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 使用 JCA 获取 MD5 摘要，并返回十六进制字符串（小写）
     */
    private fun md5(str: String): String {
        // Each of the 16 digest bytes is formatted as two lowercase hex digits, giving a
        // 32-character string.
        val digest = MessageDigest.getInstance("MD5")
        return digest.digest(str.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * 获取设备的分辨率（宽度和高度）
     * @param context 上下文
     * @return 包含宽度和高度的 Pair（Int, Int），如果获取失败则返回 null
     */
    private fun getDeviceResolution(context: Context): Pair<Int, Int>? {
        return try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // WindowMetrics exists only on API 30 and above; older versions use the Display
            // metrics path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getDeviceResolutionForRAndAbove(windowManager)
            } else {
                getDeviceResolutionBelowR(windowManager)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun getDeviceResolutionForRAndAbove(windowManager: WindowManager): Pair<Int, Int> {
        val windowMetrics = windowManager.currentWindowMetrics
        // The system bar insets are subtracted even when the bars are hidden. For bounds of
        // 1080×2400 with a top inset of 80 and a bottom inset of 130, the result is 1080×2190.
        val insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
        val widthPixels = windowMetrics.bounds.width() - insets.left - insets.right
        val heightPixels = windowMetrics.bounds.height() - insets.top - insets.bottom
        return Pair(widthPixels, heightPixels)
    }

    private fun getDeviceResolutionBelowR(windowManager: WindowManager): Pair<Int, Int> {
        val displayMetrics = DisplayMetrics()
        // Fills displayMetrics from the default display; only its pixel width and height are used.
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        return Pair(widthPixels, heightPixels)
    }
}
