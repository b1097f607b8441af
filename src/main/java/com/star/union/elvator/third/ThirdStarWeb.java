/*
 * Bridges to an optional web SDK only through reflection, so this code runs without it. getSdkApi
 * checks that the class is present, creates StarSdkApi and calls its getSdkApi on every use. Each
 * public method then looks up its target by name and exact parameter types and invokes it. A
 * missing dependency returns silently and reflection errors are printed and swallowed, so callers
 * get no sign of failure. Device level results come back through a dynamic proxy that forwards
 * them to every registered IElvaTorListener.
 */
package com.star.union.elvator.third;

import android.content.Context;
import android.util.Log;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class ThirdStarWeb {

    private static ThirdStarWeb instance;

    public static synchronized ThirdStarWeb getInstance() {
        if (instance == null) {
            instance = new ThirdStarWeb();
        }
        return instance;
    }

    /**
     * Returns null when the class is absent or any reflective step fails; each call creates a new
     * StarSdkApi through its no-argument constructor and returns whatever its getSdkApi yields.
     */
    private Object getSdkApi() {
        if (!ElvaTorUtil.isPresent("com.elvator.sdk.web.StarSdkApi")) {
            Log.e("ElvaTorSDK", "严重警告：没有找到StarWebSdk相关的依赖，相关服务不可用，如果调用相关API可能会出现崩溃！！！！");
            return null;
        }
        try {
            Class<?> aClass = Class.forName("com.elvator.sdk.web.StarSdkApi");
            Object sdkApi = aClass.newInstance();
            Method execute = aClass.getMethod("getSdkApi");
            Object result = execute.invoke(sdkApi);
            return result;
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException | InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void init(Context context, int gameId, String jpushAlias) {
        try {
            Logger.d("初始化中台问卷\ngameId:" + gameId + "\ndeviceLanguage:" + jpushAlias);
            Object sdkApi = getSdkApi();
            if (sdkApi != null) {
                // getMethod matches parameter types exactly, so the target must declare an Integer
                // parameter; invoke boxes the int gameId to fit it.
                Method execute = sdkApi.getClass().getMethod("init",
                        new Class[]{Context.class, Integer.class, String.class});
                execute.invoke(sdkApi, context, gameId, jpushAlias);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Older five-argument form that passes the base URL and keys directly; it uses the same
     * exact-type lookup as the other init.
     */
    @Deprecated
    public void init(String sdkBaseUrl,int gameId, String jpushAlias, String signKey, String publicKey) {
        try {
            Logger.d("初始化中台问卷\nenvironment:" + sdkBaseUrl +"\ngameId:" + gameId + "\ndeviceLanguage:" + jpushAlias +"\npublicKey:" + publicKey);
            Object sdkApi = getSdkApi();
            if (sdkApi != null) {
                Method execute = sdkApi.getClass().getMethod("init",
                        new Class[]{String.class, Integer.class, String.class, String.class, String.class});
                execute.invoke(sdkApi, sdkBaseUrl,gameId, jpushAlias,signKey,publicKey);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the URL on unchanged; nothing happens if the web SDK is missing.
     */
    public void jumpWeb(Context context, String jumpUrl) {
        try {
            Logger.d("跳转问卷SDK->jumpInfo:" + jumpUrl);
            Object sdkApi = getSdkApi();
            if (sdkApi != null) {
                Method execute = sdkApi.getClass().getMethod("jumpWeb",
                        new Class[]{Context.class, String.class});
                execute.invoke(sdkApi, context, jumpUrl);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public void getDeviceLevel(Context context) {
        try {
            Logger.d("获取设备性能等级");
            Object sdkApi = getSdkApi();
            if (sdkApi != null) {
                // The listener interface is also loaded by name, and a proxy built for it is
                // passed as the callback.
                Class<?> aClass = Class.forName("com.elvator.sdk.web.listener.DeviceLevelCallbackListener");
                Method execute = sdkApi.getClass().getMethod("getDeviceLevel",
                        new Class[]{Context.class, aClass});
                execute.invoke(sdkApi, context, listenerWrapper(aClass));
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setDeBug(boolean deBug) {
        try {
            Object sdkApi = getSdkApi();
            if (sdkApi != null) {
                // Here the primitive boolean.class is used, so the target must declare a primitive
                // boolean parameter.
                Method execute = sdkApi.getClass().getMethod("setDeBug",
                        new Class[]{boolean.class});
                execute.invoke(sdkApi, deBug);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取包装类
     *
     * @param wrapper 监听类的class
     * @return 动态生成的代理类
     */
    private Object listenerWrapper(Class<?> wrapper) {
        try {
            // Only deviceLevelCallback is handled: its arguments are read as int code, String msg
            // and String levelCode and sent to each registered listener. The handler returns null
            // for every call.
            InvocationHandler invocationHandler = (proxy, method, args) -> {
                String methodName = method.getName();
                Logger.d("methodName:" + methodName + ">>>>args:" + args.length);

                if (methodName.equals("deviceLevelCallback")) {
                    int code = (int) args[0];
                    String msg = (String) args[1];
                    String levelCode = (String) args[2];
                    Logger.d("deviceLevelCallback>>>>code:" + code + "\nmsg:" + msg + "\nlevelCode:" + levelCode);

                    List<IElvaTorListener> elvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                    for (int i = 0; i < elvaTorListeners.size(); i++) {
                        elvaTorListeners.get(i).deviceLevelCallback(code,msg,levelCode);
                    }
                }

                return null;
            };
            // The proxy is defined in the interface's own class loader so the web SDK accepts it
            // as its listener type; on failure the method returns null.
            return Proxy.newProxyInstance(wrapper.getClassLoader(), new Class[]{wrapper}, invocationHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
