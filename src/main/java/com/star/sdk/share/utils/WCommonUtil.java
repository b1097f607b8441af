package com.star.sdk.share.utils;

import android.content.Context;

public class WCommonUtil {

    /**
     * 判断应用是否安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Delegates to the picture selection module's check of the same name.
        return com.star.sdk.picselection.tools.WCommonUtil.INSTANCE.isAppInstalled(context, packageName);
    }
}
