/*
 * Initializes Unity Ads entirely through reflection, so this class has no compile-time reference
 * to any Unity Ads type. init checks that the class is present and the game id is non-empty,
 * commits the user's privacy consent through MetaData, then invokes UnityAds.initialize with a
 * dynamic proxy acting as its initialization listener. The empty-id check and the proxy both
 * report through notifyResult, which calls unityAdsInitResult on every registered listener: 20000
 * on success, and 119014 on failure or an empty id.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

/**
 * UnityAds初始化,无论是否获得用户同意,都会初始化，用户同意状态通过MetaData传给UnityAds
 * 通过反射调用，未引入UnityAds依赖时跳过初始化
 */
public class ThirdUnityAds {
    private static ThirdUnityAds instance;
    /**
     * Fully qualified names are resolved at runtime with Class.forName and checked with
     * ElvaTorUtil.isPresent.
     */
    private static final String UNITY_ADS_CLASS_NAME = "com.unity3d.ads.UnityAds";
    private static final String UNITY_INIT_LISTENER_NAME = "com.unity3d.ads.IUnityAdsInitializationListener";
    private static final String UNITY_METADATA_CLASS_NAME = "com.unity3d.ads.metadata.MetaData";


    public static synchronized ThirdUnityAds getInstance() {
        if (instance == null) {
            instance = new ThirdUnityAds();
        }
        return instance;
    }

    public void init(Activity activity, String unityGameID, boolean userConsent, boolean isTest) {
        // A missing Unity Ads class is only logged. Unlike the empty-id case, listeners receive no
        // unityAdsInitResult.
        if (!ElvaTorUtil.isPresent(UNITY_ADS_CLASS_NAME)) {
            Log.e("ElvaTorSDK", "严重警告：没有找到UnityAds相关的依赖 (反射检测)，相关服务不可用，如果调用相关API可能会出现崩溃！！！！");
            return;
        }
        if (TextUtils.isEmpty(unityGameID)) {
            Logger.d("UnityAds unityGameID不能为空");
            notifyResult(119014, "UnityAds unityGameID不能为空");
            return;
        }
        Logger.d("UnityAds userConsent:" + userConsent + "\nunityGameID:" + unityGameID);

        try {
            // 设置隐私同意
            setPrivacyConsent(activity, userConsent);
            // 反射调用 UnityAds.initialize
            Class<?> unityAdsClass = Class.forName(UNITY_ADS_CLASS_NAME);
            Class<?> listenerInterface = Class.forName(UNITY_INIT_LISTENER_NAME);
            // Looks up the static initialize(Context, String, boolean, listener); the last
            // parameter type is the reflected listener interface.
            Method initializeMethod = unityAdsClass.getMethod("initialize", android.content.Context.class, String.class, boolean.class, listenerInterface);

            Object listenerProxy = listenerWrapper(listenerInterface);
            // Method.invoke ignores the receiver for a static method. The application context is
            // passed rather than the activity itself.
            initializeMethod.invoke(unityAdsClass, activity.getApplication(), unityGameID, isTest, listenerProxy);

        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException |
                 ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setPrivacyConsent(Context context, boolean userConsent) {
        // Without MetaData, consent is not set, but init still goes on to call initialize.
        if (!ElvaTorUtil.isPresent(UNITY_METADATA_CLASS_NAME)) {
            Logger.e("严重警告：没有找到UnityAds MetaData相关的依赖 (反射检测)，setPrivacyConsent 服务不可用。");
            return;
        }
        try {
            // 反射调用 new MetaData(context)
            Class<?> metaDataClass = Class.forName(UNITY_METADATA_CLASS_NAME);
            Constructor<?> metaDataCons = metaDataClass.getConstructor(Context.class);
            Object privacy = metaDataCons.newInstance(context);

            // 反射调用 privacy.set("privacy.consent", "true"/"false")
            Method setMethod = metaDataClass.getMethod("set", String.class, Object.class);
            // Consent is stored under "privacy.consent" as the string "true" or "false", not as a
            // Boolean.
            setMethod.invoke(privacy, "privacy.consent", userConsent ? "true" : "false");

            // 反射调用 privacy.commit()
            Method commitMethod = metaDataClass.getMethod("commit");
            // commit applies the values set on this MetaData instance.
            commitMethod.invoke(privacy);

            Logger.d("Unity Ads privacy consent (反射) 设置为: " + userConsent);
        } catch (ClassNotFoundException e) {
            Logger.e("UnityAds MetaData反射错误 (setPrivacyConsent): 类未找到 - " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.e("UnityAds MetaData反射错误 (setPrivacyConsent): 方法未找到 - " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e("UnityAds MetaData反射错误 (setPrivacyConsent): 非法访问 - " + e.getMessage());
        } catch (InvocationTargetException e) {
            // getTargetException gives the exception thrown inside the reflected call, not the
            // wrapper's own message.
            Logger.e("UnityAds MetaData反射错误 (setPrivacyConsent): 调用目标异常 - " + e.getTargetException().getMessage());
        } catch (InstantiationException e) {
            Logger.e("UnityAds MetaData反射错误 (setPrivacyConsent): 实例化异常 - " + e.getMessage());
        } catch (Exception e) { // 捕获其他可能的异常
            Logger.e("UnityAds MetaData反射错误 (setPrivacyConsent): 常规错误 - " + e.getMessage());
        }
    }

    private Object listenerWrapper(Class<?> listenerInterface) {
        try {
            // Every call on the proxy lands here. The first switch reacts to the two listener
            // callbacks; the second answers the Object methods, which Proxy also routes through
            // this handler.
            InvocationHandler handler = (proxy, method, args) -> {
                String methodName = method.getName();
                Logger.d("Unity Ads--" + methodName + ">>>>args:" + (args != null ? Arrays.toString(args) : "null"));

                switch (methodName) {
                    case "onInitializationComplete" -> {
                        // 初始化成功回调
                        Logger.d("Unity Ads 初始化成功");
                        notifyResult(20000, "Unity Ads 初始化成功");
                    }
                    case "onInitializationFailed" -> {
                        // 初始化失败回调
                        Object unityAdsErrorCode = (args != null && args.length > 0) ? args[0] : null;
                        String message = (args != null && args.length > 1) ? (String) args[1] : "";

                        String errorMessage = (unityAdsErrorCode != null ? unityAdsErrorCode.toString() : "UnknownError") + " - " + message;

                        Logger.e("Unity Ads 初始化失败: " + errorMessage);
                        notifyResult(119014, errorMessage);
                    }
                }

                // 处理来自 Object 基类的方法 (equals, hashCode, toString)
                switch (methodName) {
                    // Equality is identity with the proxy, and the identity hash below is
                    // consistent with it.
                    case "equals" -> {
                        // 代理实例与参数是否相同
                        return proxy == args[0];
                    }
                    case "hashCode" -> {
                        // 返回代理实例的哈希码
                        return System.identityHashCode(proxy);
                    }
                    case "toString" -> {
                        // 返回代理实例的字符串表示
                        return proxy.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(proxy))
                                + " with InvocationHandler " + this;
                    }
                }
                // The two listener callbacks return void, so null is returned for them.
                return null;
            };

            // The interface's own class loader is used so the generated proxy class can see the
            // reflected interface.
            return Proxy.newProxyInstance(
                    listenerInterface.getClassLoader(),
                    new Class[]{listenerInterface},
                    handler
            );

        } catch (Exception e) {
            Logger.e("Unity Ads Error creating listener proxy: " + e.getMessage());
            e.printStackTrace();
        }
        // If proxy creation throws, null is returned and passed to initialize as the listener.
        return null;
    }

    private void notifyResult(int code, String errorMsg) {
        List<IElvaTorListener> mElvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
        // The list size is logged, then every listener on the host list gets the same code and
        // message.
        Logger.d(mElvaTorListeners.size() + ")UnityAds-notifyResult-code:" + code + "\nmsg:" + errorMsg);
        for (IElvaTorListener mElvaTorListener : mElvaTorListeners) {
            mElvaTorListener.unityAdsInitResult(code, errorMsg);
        }
    }
}
