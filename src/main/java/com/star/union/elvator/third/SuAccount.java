/*
 * Implements the account plugin by routing each request to per-channel singletons by a channel
 * string. init passes the activity to each channel singleton; billing-backed ones are set up only
 * when the billing client class is present. login and verifyAccount pick a handler from the same
 * channel strings, and unknown channels are reported through the ElvaTorSDK listeners. The
 * remembered channel in third_Channel decides whether onActivityResult also forwards to the line
 * handler. Payment and SKU queries go to the Google billing singletons, guarded by the same
 * class-presence check.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.entity.response.BindResult;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.interfaces.IElvaTorAccount;
import com.star.union.network.plugin.interfaces.OnPayListener;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.util.List;

public class SuAccount implements IElvaTorAccount {
    /**
     * Set by login for every channel, but by verifyAccount only for "line". It starts empty, so no
     * result reaches the line handler before one of those calls.
     */
    private String third_Channel = "";

    @Override
    public void init(Application mApplication, Activity mActivity) {
        ThirdGoogleOld.getInstance().init(mActivity);
        // Checking for the class lets the billing-based singletons be skipped when the billing
        // library is not on the classpath. ThirdGoogleOld above is initialized regardless.
        if (ElvaTorUtil.isPresent("com.android.billingclient.api.BillingClient")) {
            ThirdGoogle.getInstance().init(mActivity);
            ThirdGoogleV2.getInstance().init(mActivity);
        }

        ThirdFB.getInstance().init(mActivity);
        ThirdNewVK.getInstance().init(mActivity);
        ThirdVK.getInstance().init(mActivity);
        ThirdGPG.getInstance().init(mActivity);

        ThirdLine.getInstance().init(mActivity);
        ThirdTwitter.getInstance().init(mActivity);
    }

    @Override
    public void showLoginDialog(Activity activity) {
        // No dialog is shown; this only logs.
        Logger.d("不支持的登录渠道！！");
    }

    @Override
    public void login(String channel, int type) {
        // The channel is stored before dispatch, so even an unrecognized channel overwrites the
        // previous value.
        this.third_Channel = channel;
        if ("google".equals(channel)) {
            ThirdGoogleOld.getInstance().login(type);
        } else if ("facebook".equals(channel)) {
            ThirdFB.getInstance().login(type);
        } else if ("tourist".equals(channel)) {
            // Passes false, whereas loginNewAccount passes true to the same call.
            ElvaTorSDK.getInstance().buildAccount(false);
        } else if ("twitter".equals(channel)) {
            ThirdTwitter.getInstance().login(type);
        } else if ("line".equals(channel)) {
            ThirdLine.getInstance().login(type);
        } else if ("vk_new".equals(channel)) {
            ThirdNewVK.getInstance().login(type);
        } else if ("vk".equals(channel)) {
            ThirdVK.getInstance().login(type);
        } else if ("gpg".equals(channel)) {
            // Only login sets these parameters before the gpg login; verifyAccount goes straight
            // to login.
            ThirdGPG.getInstance().setThirdParam("",12,"gpg","");
            ThirdGPG.getInstance().login(type);
        } else {
            // For an unknown channel, type picks the failure callback: 1 gives bindFailed, 2 gives
            // unBindFailed, 3 gives loginFailed, and any other type gives no callback. For
            // example, login("abc", 3) calls loginFailed(10002, "abc", "NOT FOUND CHANNEL") on
            // each listener.
            Logger.d("无效的登录渠道type:"+type+"channel:"+channel);
            List<IElvaTorListener> mSUListenerForChannel = ElvaTorSDK.getInstance().getElvaTorListeners();
            // Iteration holds the list's monitor, so it is guarded only against code that locks
            // the same list object.
            synchronized (mSUListenerForChannel) {
                for (int i = 0; i < mSUListenerForChannel.size(); i++) {
                    if (type == 1) {
                        mSUListenerForChannel.get(i).bindFailed(10002, "NOT FOUND CHANNEL");
                    } else if (type == 3) {
                        mSUListenerForChannel.get(i).loginFailed(10002, channel, "NOT FOUND CHANNEL");
                    }else if(type==2){
                        mSUListenerForChannel.get(i).unBindFailed(10002, "NOT FOUND CHANNEL");
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {

    }

    @Override
    public void verifyAccount(String channel, int type) {
        // This matches login() branch for branch, except that it stores the channel only for Line and
        // the Game Play path skips setThirdParam.
        if ("google".equals(channel)) {
            ThirdGoogleOld.getInstance().login(type);
        } else if ("facebook".equals(channel)) {
            ThirdFB.getInstance().login(type);
        } else if ("tourist".equals(channel)) {
            ElvaTorSDK.getInstance().buildAccount(false);
        } else if ("twitter".equals(channel)) {
            ThirdTwitter.getInstance().login(type);
        } else if ("line".equals(channel)) {
            this.third_Channel = channel;
            ThirdLine.getInstance().login(type);
        } else if ("vk_new".equals(channel)) {
            ThirdNewVK.getInstance().login(type);
        } else if ("vk".equals(channel)) {
            ThirdVK.getInstance().login(type);
        } else if ("gpg".equals(channel)) {
            ThirdGPG.getInstance().login(type);
        } else {
            Logger.d("无效的登录渠道");
            List<IElvaTorListener> mSUListenerForChannel = ElvaTorSDK.getInstance().getElvaTorListeners();
            synchronized (mSUListenerForChannel) {
                for (int i = 0; i < mSUListenerForChannel.size(); i++) {
                    if (type == 1) {
                        mSUListenerForChannel.get(i).bindFailed(10002, "NOT FOUND CHANNEL");
                    } else if (type == 3) {
                        mSUListenerForChannel.get(i).loginFailed(10002, channel, "NOT FOUND CHANNEL");
                    }else if(type==2){
                        mSUListenerForChannel.get(i).unBindFailed(10002, "NOT FOUND CHANNEL");
                    }else if(type==4){
                        mSUListenerForChannel.get(i).verifyFailed(10002, "NOT FOUND CHANNEL");
                    }
                }
            }
        }
    }

    @Override
    public void loginNewAccount() {
        ElvaTorSDK.getInstance().buildAccount(true);
    }

    @Override
    public void pay(String mChannel, String subscribe, String sku, String orderId, String basePrice, OnPayListener onPayListener) {
        // Only "google" starts a purchase; for any other channel onPayListener is not called here.
        if ("google".equals(mChannel)) {
            ThirdGoogle.getInstance().tryPay(sku, orderId, basePrice, subscribe, onPayListener);
        } else if ("facebook".equals(mChannel)) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each result is forwarded to every handler regardless of requestCode. The line handler
        // gets it only when third_Channel is "line".
        ThirdFB.getInstance().onActivityResult(requestCode,resultCode,data);
        ThirdVK.getInstance().onActivityResult(requestCode,resultCode,data);
        if("line".equals(third_Channel)){
            ThirdLine.getInstance().onActivityResult(requestCode, resultCode,data);
        }
        ThirdCoins.getInstance().onActivityResult( requestCode,resultCode,data);
        ThirdGoogleOld.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void share(Activity activity, String channel) {
        ThirdFB.getInstance().share(activity, channel);
    }

    @Override
    public boolean isBindChannel(int third_channel_id) {
        // Returns true when any bound identity has the given type. For example, bind types [2, 5]
        // and an id of 5 give true. A null account gives false.
        AccountInfo  user = ElvaTorSDK.getInstance().getAccountInfo();
        if(user!=null){
            List<BindResult> bindResults = user.getBind_infos();
            for (int i = 0; i < bindResults.size(); i++) {
                if(bindResults.get(i).getIdentity_type() == third_channel_id){
                   return true;
                }
            }
        }else {
            return false;
        }
        return false;
    }
    @Override
    public void loadAllSku(List<String> skuIdLists) {

        if (ElvaTorUtil.isPresent("com.android.billingclient.api.BillingClient")) {
            ThirdGoogle.getInstance().loadAllSku(skuIdLists);
        }
    }

    @Override
    public void loadAllSku(List<String> skuIdLists, String billingPlatform) {
        if (ElvaTorUtil.isPresent("com.android.billingclient.api.BillingClient")) {
            // An exact "PUBLISHCENTER" match routes to ThirdGoogleV2. Any other value, including
            // null, goes to ThirdGoogle.
            if("PUBLISHCENTER".equals(billingPlatform)){
                ThirdGoogleV2.getInstance().loadAllSku(skuIdLists,billingPlatform);
            }else{
                ThirdGoogle.getInstance().loadAllSku(skuIdLists,billingPlatform);
            }
        }
    }

    @Override
    public void loadSubsDetail(List<String> skuIdLists) {
        // Subscription details are loaded only through ThirdGoogle; without the billing class this
        // does nothing.
        if (ElvaTorUtil.isPresent("com.android.billingclient.api.BillingClient")) {
            ThirdGoogle.getInstance().loadSubsDetail(skuIdLists);
        }
    }
}
