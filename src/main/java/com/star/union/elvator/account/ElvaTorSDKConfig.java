/*
 * Holds a compile-time debug switch, which is set to true.
 */
package com.star.union.elvator.account;

public final class ElvaTorSDKConfig {
    /**
     * 调试开关
     */
    public static final boolean DEBUG = true;
}
