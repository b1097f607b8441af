package com.star.sdk.data.bean

/**
 * Pairs a package with its first install time as a non-null Long.
 */
data class AppInfoBean(val packageName: String, val firstInstallTime: Long)
