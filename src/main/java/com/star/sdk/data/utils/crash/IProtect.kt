package com.star.sdk.data.utils.crash

import android.app.Application

/** 一种崩溃保护方案 */
interface IProtect {
    /**
     * Installs this protection for the given Application.
     */
    fun protect(app: Application)
}
