/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is sent to AppsFlyer uninstall
 * tracking, to every listener registered with ElvaTorSDK, and to ThirdChat. An incoming message is
 * first reported back through uploadMsgStatus. If the message carries a JSON "body" field, that
 * JSON goes to each listener's unReadMessage.
 */
package com.star.union.elvator.third;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.utils.Logger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StarFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        AppsFlyerLib.getInstance().updateServerUninstallToken(this.getApplicationContext(), token);
        Logger.d("firebase token发生了变化："+token);
        // The listener list is read again on each token change, so listeners registered after
        // startup also receive later tokens.
        List<IElvaTorListener> mSUListenerForChannel = ElvaTorSDK.getInstance().getElvaTorListeners();
        for (int i = 0; i < mSUListenerForChannel.size(); i++) {
            mSUListenerForChannel.get(i).onNewToken(token);
        }

        ThirdChat.getInstance().setFireBaseToken(token);

    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        try {

            Logger.d("接收到Firebase 推送消息:"+message.getData().size());
            // This report is sent before the payload is checked, so messages with empty data or no
            // body are reported too.
            ElvaTorSDK.getInstance().uploadMsgStatus(message.getMessageId(),4);

            if (message.getData().size() > 0) {
                String bodyData = message.getData().get("body");
                // A missing or empty "body" ends the handler here, so the notification block below
                // is never reached.
                if (TextUtils.isEmpty(bodyData)) {
                    Logger.d("没有解析到消息未读数据！！");
                    return;
                }
                // Malformed body text throws JSONException here. The catch below swallows it, so
                // no listener hears about that message.
                JSONObject msg = new JSONObject(bodyData);


                Logger.d("接收到客诉未读消息提醒：" + msg.toString());

                List<IElvaTorListener> mSUListenerForChannel = ElvaTorSDK.getInstance().getElvaTorListeners();
                for (int i = 0; i < mSUListenerForChannel.size(); i++) {
                    // Listeners get the re-serialized object, not the raw body string, so
                    // whitespace and key formatting may differ from the sender's text.
                    mSUListenerForChannel.get(i).unReadMessage(msg.toString());
                }
            }

            RemoteMessage.Notification notification = message.getNotification();

            if(notification!=null){
                notification.getClickAction();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
