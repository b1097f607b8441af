/*
 * Reports device RAM and storage in decimal gigabytes of 10^9 bytes. The two Long methods round up
 * to whole gigabytes, while the two formatted ones give two decimals and fall back to "N/A" on any
 * exception. The rounded ROM size reads StatFs on the data directory, whereas the formatted one
 * reads the total space of the external storage directory, so the two can differ.
 */
package com.elvator.sdk.web.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs

object StorageUtils {

    // 获取手机总内存（RAM）
    fun getTotalRamGB(context: Context): Long {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am.getMemoryInfo(mi)
        // Rounds up: a totalMem of 7_600_000_000 gives 7.6 and then 8.
        return Math.ceil(mi.totalMem / 1_000_000_000.0).toLong()
    }

    // 获取手机总存储空间（ROM）
    fun getTotalRomGB(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        val bytesPerBlock = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        // For example, 30_000_000 blocks of 4096 bytes give 122_880_000_000 bytes, which is 122.88
        // and rounds up to 123.
        val totalBytes = totalBlocks * bytesPerBlock
        return Math.ceil(totalBytes / 1_000_000_000.0).toLong()
    }


    //获取RAM
    fun getFormattedRamSize(context: Context): String {
        return try {
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // String.format uses the default locale here, so the decimal separator may be a comma,
            // as in "7,60 GB".
            val formatted = String.format("%.2f GB", memoryInfo.totalMem / 1_000_000_000.0)
            formatted
        } catch (e: Exception) {
            "N/A"
        }
    }

    //获取ROM
    fun getFormattedRomSize(): String {
        return try {
            // File.totalSpace returns 0 when the path cannot be read, which gives "0.00 GB" rather
            // than "N/A".
            val totalBytes = Environment.getExternalStorageDirectory().totalSpace
            String.format("%.2f GB", totalBytes / 1_000_000_000.0)
        } catch (e: Exception) {
            "N/A"
        }
    }

}
