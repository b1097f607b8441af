/*
 * Finds a GPU name by first asking OpenGL ES for its renderer string and trimming it to a known
 * vendor token, then falling back to a system property chosen from Build.HARDWARE. When
 * glGetString returns null, the property fallback runs. An exception on either path turns into
 * null.
 */
package com.elvator.sdk.web.utils

import android.opengl.GLES20
import android.os.Build

object GpuUtils {
    fun getGpuName(): String? {
        return try {
            // 第一步：尝试从OpenGL获取
            val renderer = GLES20.glGetString(GLES20.GL_RENDERER)
            renderer?.let { parseGpuModel(it) } ?: getGpuNameByReflection() // 如果OpenGL无效，使用反射
        } catch (e: Exception) {
            null
        }
    }

    /**
     * For example, "Adreno (TM) 640" yields "Adreno" because \S* stops at the space, while
     * "Mali-G78" is kept whole; a renderer with no listed vendor is returned unchanged.
     */
    private fun parseGpuModel(renderer: String): String? {
        // 第二步：匹配常见GPU厂商名称
        return Regex("(Mali|Adreno|PowerVR|NVIDIA|Vivante|Apple)\\S*")
            .find(renderer)
            ?.value ?: renderer
    }

    private fun getGpuNameByReflection(): String? {
        // 第三步：反射获取硬件信息
        return try {
            // Hardware containing "qcom" reads ro.hardware.egl, hardware starting with "mt" reads
            // ro.board.platform, and anything else reads ro.chipname.
            val propKey = when {
                Build.HARDWARE.contains("qcom") -> "ro.hardware.egl"
                Build.HARDWARE.startsWith("mt") -> "ro.board.platform"
                else -> "ro.chipname"
            }

            // Only trailing digits are removed, so "abc123" becomes "abc"; a null property gives
            // null.
            getSystemProp(propKey)?.run {
                // 格式化型号（去除数字后缀）
                replace(Regex("\\d+$"), "")
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun getSystemProp(key: String): String? {
        return try {
            // SystemProperties is reached by reflection; get is static, so invoke gets a null
            // receiver, and a non-String result becomes null through as?.
            val clazz = Class.forName("android.os.SystemProperties")
            val getter = clazz.getMethod("get", String::class.java)
            getter.invoke(null, key) as? String
        } catch (e: Exception) {
            null
        }
    }
}
