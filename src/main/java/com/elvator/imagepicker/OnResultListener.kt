package com.elvator.imagepicker

import android.net.Uri

/**
 * 头像选择结果
 */
interface OnResultListener {
    //path 为缩放后保存的图片路径，uri 为该文件的共享地址
    fun onResult(path: String, uri: Uri)

    //权限被拒绝
    fun onRefuse(code: Int, msg: String)

    //取消选择
    fun onCancel(msg: String)
}
