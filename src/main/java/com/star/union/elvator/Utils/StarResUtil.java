package com.star.union.elvator.Utils;

import android.content.Context;

/**
 * 按名称读取宿主应用的资源
 */
public class StarResUtil {

    /**
     * 按类型和名称取字符串资源（宿主包名下）；取不到时返回 ""
     */
    public static String getString(Context context, String type, String name) {
        // A null context or an unknown name both give "".
        if (context == null) {
            return "";
        }
        // getIdentifier returns 0 when no resource of that type and name exists.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
