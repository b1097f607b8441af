/*
 * Runs an optional network diagnosis through reflection and delivers its text output to
 * ElvaTorSDK's listeners. If the TraceTask class is present, it is built with the context, the URL
 * and a dynamic proxy for its listener interface, and then doTask is called. The proxy appends
 * each update to network_check_result and, on finish, passes the collected text to every
 * registered IElvaTorListener. The buffer is cleared at the start of every run, so overlapping
 * runs share and mix one buffer.
 */
package com.star.union.elvator.third;

import android.content.Context;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class ThirdDiagnose {

    private static ThirdDiagnose instance;
    private String network_check_result;

    public synchronized static ThirdDiagnose getInstance() {
        if (instance == null) {
            instance = new ThirdDiagnose();
        }
        return instance;
    }

    /**
     * 开始网络诊断
     */
    public void networkDiagnosis(Context mContext, String url) {
        try {
            // If the diagnosis module is absent, the call returns quietly, so the feature is
            // optional.
            if (!ElvaTorUtil.isPresent("com.star.networkdiagnosis.Task.TraceTask")) {
                return;
            }

            Logger.d("开始网络诊断！");
            network_check_result = "";
            Class<?> mclass = Class.forName("com.star.networkdiagnosis.Task.TraceTask");
            Class<?> listenerClass = Class.forName("com.star.networkdiagnosis.LDNetDiagnoService.LDNetDiagnoListener");
            Constructor<?> mConstructor = mclass.getDeclaredConstructor(Context.class ,String.class ,listenerClass);
            // If proxy creation fails, listenerWrapper returns null and the task is constructed
            // with a null listener.
            Object obj = mConstructor.newInstance(mContext,url,listenerWrapper(listenerClass));
            Method method =  mclass.getMethod("doTask");
            method.invoke(obj);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
            // Any reflection failure is rethrown as an unchecked RuntimeException to the caller.
            throw new RuntimeException(e);
        }
    }

    private Object listenerWrapper(Class<?> listenerClass) {
        try {
            Object listenerWrapper = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                    new Class[]{listenerClass},
                    (proxy, method, args1) -> {
                        String name = method.getName();

                        if (name.equals("OnNetDiagnoFinished")) {
                            Logger.d("网络诊断结果：" + network_check_result);

                            List<IElvaTorListener> elvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                            // The listener list is read afresh at finish time, so listeners added
                            // during the run are included.
                            for (int i = 0; i < elvaTorListeners.size(); i++) {
                                elvaTorListeners.get(i).networkDiagnostics(network_check_result);
                            }
                        } else if (name.equals("OnNetDiagnoUpdated")) {
                            // Updates "a" then "b" leave the buffer as "\na\nb", because each
                            // update is prefixed with a newline, including the first.
                            network_check_result = network_check_result + "\n" + args1[0];
                        }
                        return null;
                    });
            return listenerWrapper;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
