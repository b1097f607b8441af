/*
 * Single-method callback carrying a result code, two verdict strings and one boolean flag.
 */
package com.star.union.network.plugin.interfaces;

/**
 * Play Integrity API 验证结果回调
 */
public interface OnPlayIntegrityVerifyListener {
    void onResult(int resultCode, String verifyVerdict, boolean hasppAuth, String verifyResult);
}
