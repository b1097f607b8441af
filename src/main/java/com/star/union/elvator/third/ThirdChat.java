/*
 * Bridges to an optional chat SDK entirely through reflection, so this class compiles and runs
 * without that dependency. Each public call asks getCustomerManage for the SDK's manager object,
 * invokes a method on it by name, and does nothing when the manager is null. Callbacks from the
 * SDK come back through dynamic proxies built for its listener interfaces, and these fan results
 * out to the ElvaTorSDK listeners. updateUserInfo stores the account ids that the unread-count
 * callback adds to its payload, so that call should come before queryUnreadMessageNumber.
 * initConfig registers the init listener and then installs the default network-error listener.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.star.union.network.ElvaTorEvent;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc   : 反射调用客诉sdk
 */
public class ThirdChat {
    /**
     * Created lazily in the synchronized getInstance, so concurrent first calls still produce one
     * instance.
     */
    private static ThirdChat instance = null;
    /**
     * These three ids are written by updateUserInfo and read later by the unread-count proxy.
     * Until then they are null, and org.json's put with a null value leaves the key out of the
     * payload.
     */
    private String sdkAccountId;
    private String cpAccountId;
    private String playerId;

    public static synchronized ThirdChat getInstance() {
        if (instance == null) {
            instance = new ThirdChat();
        }
        return instance;
    }


    /**
     * Each call creates a fresh StarChatSdk with its no-arg constructor and asks it for getSdkApi.
     * It returns null when the class is absent or any reflective step fails, and every caller then
     * skips its work.
     */
    private Object getCustomerManage() {
        if (!ElvaTorUtil.isPresent("com.elvator.chat.sdk.StarChatSdk")) {
            Log.e("ElvaTorSDK", "严重警告：没有找到客诉相关的依赖，相关服务不可用，如果调用相关API可能会出现崩溃！！！！");
            return null;
        }
        try {
            Class<?> starMsgClass = Class.forName("com.elvator.chat.sdk.StarChatSdk");
            Object customSdk = starMsgClass.newInstance();
            Method getSdkApi = starMsgClass.getMethod("getSdkApi");
            Object manage = getSdkApi.invoke(customSdk);
            return manage;
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException |
                 ClassNotFoundException | InstantiationException e) {
            e.printStackTrace();
        }

        return null;
    }


    public void initApplication( Application context) {
        if (!ElvaTorUtil.isPresent("com.elvator.chat.sdk.StarChatSdk")) {
            Log.e("ElvaTorSDK", "严重警告：没有找到客诉相关的依赖，相关服务不可用，如果调用相关API可能会出现崩溃！！！！");
            return;
        }
        try {
            Class<?> starMsgClass = Class.forName("com.elvator.chat.sdk.StarChatSdk");
            Object customSdk = starMsgClass.newInstance();
            // initApplication is looked up on StarChatSdk itself, not on the manager returned by
            // getSdkApi.
            Method initApplication = starMsgClass.getMethod("initApplication", Application.class);
            initApplication.invoke(customSdk, context);

        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException |
                 ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            // Unlike the other reflective failures, which are only printed, an instantiation
            // failure here is rethrown unchecked and reaches the caller.
            throw new RuntimeException(e);
        }

    }

    public void initConfig(Activity activity) {
        try {
            Object customerManage = getCustomerManage();
            if (customerManage != null) {
                // The listener interface is loaded by name, so the proxy type matches the class
                // the SDK's initConfig signature expects.
                Class<?> sdkInitCallbackListener = Class.forName("com.elvator.chat.sdk.common.listener.SdkInitCallbackListener");
                Method initConfig = customerManage.getClass().getMethod("initConfig", Activity.class, sdkInitCallbackListener);
                initConfig.invoke(customerManage, activity, listenerWrapper(sdkInitCallbackListener));
            }
            // Runs even when the manager is null; in that case setNetErrorListener only logs an
            // error. Passing null selects the default listener.
            setNetErrorListener(null); //添加网络错误监听
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException |
                 ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void updateUserInfo(String appId, String sdkAccountId, String cpAccountId, String playerId, String extra_1, String extra_2, String extra_3) {
        // The ids are stored before the SDK lookup, so they are kept for unread-count payloads
        // even when the SDK is absent.
        this.sdkAccountId = sdkAccountId;
        this.cpAccountId = cpAccountId;
        this.playerId = playerId;
        try {
            Object manage = getCustomerManage();
            if (manage != null) {
                // The seven String parameters must match exactly. Otherwise getMethod throws
                // NoSuchMethodException, which is printed and skipped.
                Method updateUserInfo = manage.getClass().getMethod("updateUserInfo", String.class, String.class, String.class, String.class, String.class, String.class, String.class);
                updateUserInfo.invoke(manage, appId, sdkAccountId, cpAccountId, playerId, extra_1, extra_2, extra_3);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    public void setFireBaseToken(String token) {

        try {
            Object customerManage = getCustomerManage();
            if (customerManage != null) {
                Method setFireBaseToken = customerManage.getClass().getMethod("setFireBaseToken", String.class);
                // Called from the messaging service on each token refresh, so the chat SDK
                // receives every new token.
                setFireBaseToken.invoke(customerManage, token);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }

    }



    public void jumpToEntry(String productCode) {
        try {
            Object customerManage = getCustomerManage();
            if (customerManage != null) {
                Method jumpToEntry = customerManage.getClass().getMethod("jumpToEntry", String.class);
                jumpToEntry.invoke(customerManage, productCode);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public void queryUnreadMessageNumber() {

        try {
            Object customerManage = getCustomerManage();
            if (customerManage != null) {
                Class<?> queryUnreadMessageListener = Class.forName("com.elvator.chat.sdk.common.listener.QueryUnreadMessageListener");
                Method queryUnreadMessageNumber = customerManage.getClass().getMethod("queryUnreadMessageNumber", queryUnreadMessageListener);
                // The count is not returned here. It arrives through the proxy's
                // queryUnreadMessageBack branch.
                queryUnreadMessageNumber.invoke(customerManage, listenerWrapper(queryUnreadMessageListener));
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException |
                 ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void loginCustomer(String appid) {
        try {
            Object customerManage = getCustomerManage();
            if (customerManage != null) {
                Method loginCustomer = customerManage.getClass().getMethod("loginCustomer", String.class);
                loginCustomer.invoke(customerManage, appid);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    public void openFAQ() {
        try {
            Object customerManage = getCustomerManage();
            if (customerManage != null) {
                Method openFAQ = customerManage.getClass().getMethod("openFAQ");
                openFAQ.invoke(customerManage);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    public void setDeBug(boolean deBug) {
        try {
            Object customerManage = getCustomerManage();
            if (customerManage != null) {
                // boolean.class must be used, because a lookup with Boolean.class would not match
                // a primitive parameter.
                Method setDebug = customerManage.getClass().getMethod("setDebug", boolean.class);
                setDebug.invoke(customerManage, deBug);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }

    }


    public void onDestroy() {
        try {
            Object customerManage = getCustomerManage();
            if (customerManage != null) {
                Method onDestroy = customerManage.getClass().getMethod("onDestroy");
                onDestroy.invoke(customerManage);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    private Object listenerWrapper(Class<?> sdkInitCallbackListener) {
        try {
            // One handler serves both listener types and dispatches on the method name. Calls to
            // any other method return null without side effects.
            Object proxy = Proxy.newProxyInstance(sdkInitCallbackListener.getClassLoader(), new Class[]{sdkInitCallbackListener}, (proxy1, method, args) -> {
                String methodName = method.getName();

                Log.d("STAR_LOG_D", "methodName:" + methodName + ">>>>args:" + args[0]);
                if (methodName.equals("queryUnreadMessageBack")) {
                    // The boxed Integer argument is unboxed by this cast.
                    int number = (int) args[0];
                    Log.d("STAR_LOG_D", "未读消息数量：" + number);

                    // For example, a count of 3 with stored ids "a", "b" and "c" gives
                    // {"badge":3,"sdk_account_id":"a","cp_account_id":"b","cp_active_player_id":"c"}.
                    JSONObject object = new JSONObject();
                    object.put("badge", number);
                    object.put("sdk_account_id", sdkAccountId);
                    object.put("cp_account_id", cpAccountId);
                    object.put("cp_active_player_id", playerId);

                    List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).unReadMessage(object.toString());
                    }

                } else if (methodName.equals("sdkInitCallback")) {
                    int code = (int) args[0];
                    String msg = (String) args[1];

                    Log.d("STAR_LOG_D", "listenerWrapper--客服初始化结果code:" + code + ">>>>msg:" + msg);

                    List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).customerSdkInit(code, msg);
                    }
                }

                // Returning null fits void callback methods. A method returning a primitive would
                // fail on unboxing null.
                return null;
            });
            return proxy;

        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

        return null;
    }

    /**
     * 设置网络错误监听器
     *
     * @param listener 网络错误监听器实例
     */
    public void setNetErrorListener(Object listener) {
        try {
            Object customerManage = getCustomerManage();
            if (customerManage != null) {
                // 获取NetErrorCallbackListener接口类
                Class<?> netErrorListenerClass = Class.forName("com.elvator.chat.sdk.common.listener.NetErrorCallbackListener");

                // 如果listener为null，创建一个默认的网络错误监听器实现
                Object netErrorListenerImpl = listener;
                // A null argument, as initConfig passes, makes this install the logging and
                // event-tracking listener below.
                if (listener == null) {
                    netErrorListenerImpl = createDefaultNetErrorListener(netErrorListenerClass);
                }

                // 获取setNetErrorListener方法并设置监听器
                Method setNetErrorListener = customerManage.getClass().getDeclaredMethod("setNetErrorListener", netErrorListenerClass);
                setNetErrorListener.setAccessible(true);
                setNetErrorListener.invoke(customerManage, netErrorListenerImpl);

                Log.d("STAR_LOG_D", "成功设置网络错误监听器");
            } else {
                Log.e("STAR_LOG_D", "客服管理实例为空，无法设置网络错误监听器");
            }
        } catch (Exception e) {
            // The broad catch also covers a missing listener interface class, so failure only
            // logs.
            Log.e("STAR_LOG_D", "设置网络错误监听器失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 创建默认的网络错误监听器实现
     *
     * @param netErrorListenerClass NetErrorCallbackListener接口类
     * @return 默认的网络错误监听器实现
     */
    private Object createDefaultNetErrorListener(Class<?> netErrorListenerClass) {
        try {
            // 使用动态代理创建NetErrorCallbackListener接口的默认实现
            Object proxy = Proxy.newProxyInstance(
                    netErrorListenerClass.getClassLoader(),
                    new Class[]{netErrorListenerClass},
                    (proxy1, method, args) -> {
                        String methodName = method.getName();

                        // 记录调用日志
                        Logger.d("网络错误监听器方法调用: " + methodName);

                        // 处理onError方法
                        if (methodName.equals("onError")) {
                            // Assumes onError(int, String, String) order: error code, message,
                            // then URL.
                            if (args != null && args.length > 0) {
                                int error = (int) args[0];
                                String errMsg = (String) args[1];
                                String url = (String) args[2];

                                // 发送错误事件到统计系统
                                Map<String, Object> eventData = new HashMap<>();
                                // For example, error 500 with message "timeout" tracks
                                // "sdk_conn_failed" with conn_failed_code 500, conn_failed_desc
                                // "timeout" and the reported URL.
                                eventData.put("conn_failed_url", url);
                                eventData.put("conn_failed_code", error);
                                eventData.put("conn_failed_desc", errMsg);
                                ElvaTorEvent.getInstance().trackEvent(ElvaTorSDK.getInstance().getApplication(), "sdk_conn_failed", eventData);
                            }
                        } else {
                            // 处理其他方法
                            Logger.d("未知的网络错误监听器方法: " + methodName);
                        }

                        return null;
                    }
            );

            return proxy;
        } catch (Exception e) {
            Logger.e("创建默认网络错误监听器失败: " + e.getMessage());
            // Null makes setNetErrorListener register no listener object with the SDK.
            return null;
        }
    }
}
