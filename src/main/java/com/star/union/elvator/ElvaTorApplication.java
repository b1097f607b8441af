/*
 * Application subclass that sets up the SDK and optional third-party libraries when the process
 * starts. attachBaseContext stores the instance in a static field, passes it to the SDK and
 * installs MultiDex. It then initialises the chat, VK and Play Games pieces, each only when its
 * class is found, and logs an error for each one that is missing. onCreate does the same for the
 * billing piece and then starts event tracking.
 */
package com.star.union.elvator;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.android.gms.games.PlayGamesSdk;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.utils.ElvaTorUtil;
import com.star.union.elvator.event.SuEvent;
import com.star.union.elvator.third.ThirdChat;
import com.star.union.elvator.third.ThirdIBT;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKTokenExpiredHandler;

public class ElvaTorApplication extends Application {
    /**
     * Set in attachBaseContext, which runs before onCreate, so code called from onCreate onward
     * can read it.
     */
    public static Application myApplication;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        myApplication = this;
        ElvaTorSDK.getInstance().attachBaseContext(this);
        //Android65535问题 google的MultiDex的兼容方案：
        MultiDex.install(this);
        // isPresent takes a fully qualified class name. Each optional library is called only
        // inside the branch where its class was found; otherwise only an error is logged.
        if(ElvaTorUtil.isPresent("com.elvator.chat.sdk.StarChatSdk")){
            ThirdChat.getInstance().initApplication(this);
        }else{
            Log.e("ElvaTorSDK","严重警告：没有找到客诉相关的依赖，相关服务不可用，如果调用相关API可能会出现崩溃！！！！");
        }

        if(ElvaTorUtil.isPresent("com.vk.api.sdk.VK")){
            // The handler body is empty, so an expired VK token triggers nothing here.
            VK.addTokenExpiredHandler(new VKTokenExpiredHandler() {
                @Override
                public void onTokenExpired() {

                }
            });
        }else{
            Log.e("ElvaTorSDK","严重警告：没有找到VK相关的依赖文件，如果调用相关功能API可能会出现崩溃！！！");
        }

        if(ElvaTorUtil.isPresent("com.google.android.gms.games.PlayGamesSdk")){
            PlayGamesSdk.initialize(this);
        }else{
            Log.e("ElvaTorSDK","严重警告：没有找到Google Play Games Service相关的依赖，相关服务不可用，如果调用相关API可能会出现崩溃！！！！");
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // This check runs in onCreate, after attachBaseContext has installed MultiDex and
        // initialised the other pieces.
        if(ElvaTorUtil.isPresent("com.appcoins.sdk.billing.AppcoinsBillingClient")){
            ThirdIBT.getInstance().onCreate(this);
        }else{
            Log.e("ElvaTorSDK","严重警告：没有找到AppcoinsBillingClient相关的依赖，相关服务不可用，如果调用相关API可能会出现崩溃！！！！");
        }
        // Runs whether or not the billing class was found.
        SuEvent.getInstance().initAfInApplication(this);
    }
}
