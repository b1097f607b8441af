/*
 * Singleton facade that forwards analytics and account calls to StarDataSdk.getSdkApi(). Only the
 * two init overloads need the application object, and they silently do nothing while
 * ElvaTorApplication.myApplication is null. Every other method passes its arguments through
 * unchanged, with no null checks or state of its own.
 */
package com.star.union.elvator.third;

import android.content.Intent;
import android.view.MotionEvent;

import com.star.sdk.data.StarDataSdk;
import com.star.union.network.utils.Logger;
import com.star.union.elvator.ElvaTorApplication;

public class ThirdData {

    private static ThirdData instance;

    public synchronized static ThirdData getInstance() {
        if (instance == null) {
            instance = new ThirdData();
        }
        return instance;
    }

    /**
     * 初始化数据SDK
     */
    @Deprecated
    public void init(String app_id, String channel, String third_channel, String dataserver, String ext) {
        // A null application skips initialization without any error or log, so callers cannot tell
        // that it did not happen.
        if (ElvaTorApplication.myApplication != null) {
            StarDataSdk.getSdkApi().init(ElvaTorApplication.myApplication, app_id, channel, third_channel, dataserver, ext);
        }
    }

    /**
     * The user id is passed as the distinct id, as the log line shows.
     */
    public void init(String user_id) {
        Logger.d("初始化数据SDK-distinctId:"+user_id);
        if (ElvaTorApplication.myApplication != null) {
            StarDataSdk.getSdkApi().init(ElvaTorApplication.myApplication, user_id);
        }
    }

    /**
     * 设置第三方账号
     */
    public void setAccountInfo(String user_id, String third_type, String third_id) {
        // The type and id of the third-party account are forwarded as given, together with the
        // user id.
        StarDataSdk.getSdkApi().setAccountInfo(user_id, third_type, third_id);
    }


    public void setBindInfo(String user_id, String bind_type, String bind_id) {
        StarDataSdk.getSdkApi().setBindInfo(user_id, bind_type, bind_id);
    }

    /**
     * 发送用户事件
     * @param distinct_id 自定义参数,用于在后台根据此参数找到对应数据
     * @param event_names 事件名称
     */
    public void reportEventData(String distinct_id, String event_names) {
        StarDataSdk.getSdkApi().reportEventData(distinct_id, event_names);
    }

    public void reportUserEvent(String param_value) {
        StarDataSdk.getSdkApi().reportUserEvent(param_value);
    }

    /**
     * Each touch event is passed to the data SDK unchanged; this method neither consumes nor
     * alters it.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        StarDataSdk.getSdkApi().dispatchTouchEvent(ev);
    }

    public void onNewIntent(Intent intent) {
        StarDataSdk.getSdkApi().onNewIntent(intent);
    }

    public void isShowLog(boolean isOpen) {
        StarDataSdk.getSdkApi().isShowLog(isOpen);
    }
}
