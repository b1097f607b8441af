/*
 * Abstract base that subclasses fill with a context and an activity. It checks whether the device
 * has a gallery picker and a camera, maps integer selection types to MIME filters, and asks for
 * runtime permissions that are still missing. hasCamera dereferences context with !!, so it throws
 * if context is unset. hasAlbumApp instead reports false when context is unset.
 */
package com.star.sdk.picselection.pic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import androidx.core.content.ContextCompat

abstract class BasePictureSelect {

    protected var context: Context? = null
    protected var activity: Activity? = null

    /**
     * 确保设备中有能选取文件的app
     */
    fun hasAlbumApp(): Boolean {
        // Any exception, including the one from a null context, leaves the result false.
        var result = false
        try {
            val list =
                context!!.packageManager.queryIntentActivities(
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0
                )
            if (list.isNotEmpty())
                result = true
        } catch (e: Exception) {

        }
        return result
    }

    /**
     * 确保设备中有相机
     */
    fun hasCamera(): Boolean {
        return context!!.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    /**
     * 根据ImageSelectType获取合适的选取文件的类型，若有相关类型的选取
     */
    fun getMimetypes(mimeType: Int): Array<String> {
        when(mimeType) {
            1 -> return arrayOf("image/*")
            2 -> return arrayOf("video/*")
            3 -> return arrayOf("audio/*")
            4 -> return arrayOf("image/*", "video/*")
            else -> return arrayOf("*/*")
        }
    }

    /**
     * 根据ImageSelectType获取合适的选取文件的类型
     */
    fun getMimetype(mimeType: Int): String {
        when(mimeType) {
            1 -> return "image/*"
            2 -> return "video/*"
            3 -> return "audio/*"
            else -> return "*/*"
        }
    }

    /**
     * Returns true only when a request was actually issued. False means either that every
     * permission is already granted or that activity is null. The outcome arrives later through
     * the activity's permission callback, tagged with requestPermissionCode.
     */
    fun requestPermission(permission: Array<String>, requestPermissionCode: Int): Boolean {
        var result = false
        activity?.let { activity ->
            val needRequest = ArrayList<String>()
            permission.forEach { s ->
                if (ContextCompat.checkSelfPermission(activity, s) != PackageManager.PERMISSION_GRANTED) {
                    needRequest.add(s)
                }
            }
            if (needRequest.isNotEmpty()) {
                activity.requestPermissions(needRequest.toTypedArray(), requestPermissionCode)
                result = true
            }
        }
        return result
    }
}
