package com.star.union.network.plugin;

import android.app.Activity;
import android.app.Application;

import com.star.union.network.entity.response.InitResponse;

/**
 * 插件门面基类：按类名加载实现；子类覆盖其所用的 init，未覆盖的返回 false。
 */
public abstract class ElvaTorBase {

    /**
     * Returning false means the subclass does not implement this form of init.
     */
    public boolean init(String className, Application application, Activity activity) {
        return false;
    }

    /**
     * Variant that also receives the server's init response; it returns false unless overridden.
     */
    public boolean init(InitResponse initResponse, String className, Application application, Activity activity) {
        return false;
    }
}
