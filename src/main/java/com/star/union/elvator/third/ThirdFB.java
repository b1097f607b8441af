/*
 * Wraps the Facebook SDK for an account layer. It signs the user in through LoginManager and then,
 * depending on the numeric tag passed to login, binds, unbinds, logs in, verifies, or hands the
 * token to ThirdGPG, reporting results to the listeners held by ElvaTorSDK. init must run first on
 * an Activity, because it stores the app id, the Activity and the CallbackManager that login,
 * share and sharePhoto register on. onActivityResult must also be forwarded, or those callbacks
 * never fire. The singleton keeps the last token and a verified user id between calls, and a later
 * login with tag 5 reuses them; it also shows share dialogs and logs purchase events.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.interfaces.OnBindListener;
import com.star.union.network.plugin.interfaces.OnLoginListener;
import com.star.union.network.plugin.interfaces.OnVerifyAccountListener;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * One shared object holds all state, so a second login started before the first finishes
 * overwrites type and newToken and changes which branch the first result takes.
 */
public class ThirdFB {
    /**
     * Created lazily by getInstance and never replaced, so state set by init survives for the life
     * of the process.
     */
    private static ThirdFB instance;
    private String mAppId;
    private Activity mActivity;

    //用于处理facebook回调
    private CallbackManager mCallbackManager;
    /**
     * Tag of the login in progress, read later by businessProcess after the asynchronous callback
     * returns: 1 bind, 2 unbind, 3 login, 4 verify, 5 re-login with stored data, 8 login passed on
     * to ThirdGPG.
     */
    private int type;
    /**
     * Token string from the last successful Facebook sign-in; it outlives the session because
     * login logs out right after reading it.
     */
    private String newToken;
    /**
     * Set to the Facebook user id when verification succeeds and cleared when a re-login succeeds,
     * so tag 5 only has an id to send after a verify.
     */
    private String enterUserId;

    /**
     * Synchronized, so two threads calling at once still get the same object.
     */
    public synchronized static ThirdFB getInstance() {
        if (instance == null) {
            instance = new ThirdFB();
        }
        return instance;
    }

    /**
     * Entry point for every account action; tag picks both the work done after sign-in and which
     * listener methods report cancel and error.
     */
    public void login(int tag) {
        type = tag;
        // mAppId stays null when init found no app id in the manifest meta-data, so every action
        // fails here with code 103. Tag 5 and unknown tags return without notifying anyone.
        if (TextUtils.isEmpty(mAppId)) {
            List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    if (tag == 1) {
                        listeners.get(i).bindFailed(103, "params is not found");
                    } else if (tag == 3) {
                        listeners.get(i).loginFailed(103, "facebook", "params is not found");
                    } else if (tag == 2) {
                        listeners.get(i).unBindFailed(103, "params is not found");
                    } else if (tag == 8){
                        listeners.get(i).loginFailed(103, "facebook", "params is not found");
                    } else if (tag == 4){
                        listeners.get(i).verifyFailed(103, "params is not found");
                    }
                }
            }
            return;
        }
        // Tag 5 skips the Facebook dialog and reuses newToken and enterUserId from an earlier
        // call. For example, after a verify for user "123" succeeds, tag 5 calls loginByThird with
        // that token and "123".
        if(tag == 5){
            if(!ElvaTorSDK.getInstance().isSupportPgs()){
                reLogin(newToken,enterUserId,"","","");
            }else{
                // When ElvaTorSDK reports support for the other channel, only the token is passed
                // on and ThirdGPG continues with its own tag 8 login.
                ThirdGPG.getInstance().setThirdParam(newToken,3,"facebook", "");
                ThirdGPG.getInstance().login(8);
            }
        }else{
            // The callback is registered on the shared CallbackManager, which only receives
            // results if the host Activity forwards them through onActivityResult.
            LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The token is stored before businessProcess runs because every branch
                        // there sends newToken to the server.
                        newToken = loginResult.getAccessToken().getToken();
                        businessProcess(loginResult.getAccessToken().getUserId(), "", "", "");
                        // Logging out immediately clears the SDK's current token, so the next
                        // login finds no token and opens the sign-in dialog again.
                        LoginManager.getInstance().logOut();
                    }

                    @Override
                    public void onCancel() {
                        Logger.d("onCancel");

                        // Cancel maps to a different listener method per tag: tags 3 and 8 both
                        // report cancelLogin, and unknown tags report nothing.
                        List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (listeners) {
                            for (int i = 0; i < listeners.size(); i++) {
                                if (tag == 1) {
                                    listeners.get(i).cancelBind();
                                } else if (tag == 3) {
                                    listeners.get(i).cancelLogin();
                                } else if (tag == 2) {
                                    listeners.get(i).cancelUnBind();
                                } else if (tag == 8) {
                                    listeners.get(i).cancelLogin();
                                } else if (tag == 4) {
                                    listeners.get(i).verifyCancel();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                        Logger.d("onError, e=" + error.getMessage());

                        // Errors use code 104 with the SDK message, split across listener methods
                        // the same way as the missing-app-id case.
                        List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (listeners) {
                            for (int i = 0; i < listeners.size(); i++) {
                                if (tag == 1) {
                                    listeners.get(i).bindFailed(104, error.getMessage());
                                } else if (tag == 3) {
                                    listeners.get(i).loginFailed(104, "facebook", error.getMessage());
                                } else if (tag == 2) {
                                    listeners.get(i).unBindFailed(104, error.getMessage());
                                } else if (tag == 8) {
                                    listeners.get(i).loginFailed(104, "facebook", error.getMessage());
                                } else if (tag == 4) {
                                    listeners.get(i).verifyFailed(104, error.getMessage());
                                }
                            }
                        }
                        // Logging out after an error keeps a half-finished session from being
                        // reused by the next call.
                        LoginManager.getInstance().logOut();
                    }
                });
            // A null or expired token starts a fresh sign-in with profile and email read
            // permissions. Since init clears the token and success logs out, this is the usual
            // path.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken == null || accessToken.isExpired()) {
                LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "email"));
            } else {
                // With a live token present the session is only logged out, no dialog opens, and
                // no listener is called during this call.
                LoginManager.getInstance().logOut();
            }
        }
    }

    /**
     * Runs the server action for the stored type, using the Facebook user id as uid; name, nick
     * and avatar are empty strings when called from the login callback.
     */
    private void businessProcess(String uid, String name, String nick, String avatar) {
        if(type == 1){
            ThirdData.getInstance().setBindInfo(uid, "facebook", nick);
            AccountInfo info= ElvaTorSDK.getInstance().getAccountInfo();
            // Without a current account there is nothing to bind to, so the call ends silently and
            // no listener hears back.
            if(info != null) {
                ElvaTorSDK.getInstance().bindThird(info.getAccount_id(), uid, name, nick,avatar, 3, newToken, "", new OnBindListener() {
                    @Override
                    public void onBindSuccess(AccountInfo accountInfo) {
                        List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (listeners) {
                            for (int i = 0; i < listeners.size(); i++) {
                                listeners.get(i).bindSuccess(accountInfo);
                            }
                        }
                    }

                    @Override
                    public void onBindFailed(int state, String msg) {
                        List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (listeners) {
                            for (int i = 0; i < listeners.size(); i++) {
                                listeners.get(i).bindFailed(state, msg);
                            }
                        }
                    }
                });
            }
        }else if (type == 3){
            // Plain login sends the token and uid to the server, and the result comes back through
            // reLogin's listener.
            reLogin(newToken,uid, name, nick, avatar);
        }else if (type == 8){
            // Tag 8 ignores the uid and forwards only the token and the literal provider values to
            // ThirdGPG.
            ThirdGPG.getInstance().setThirdParam(newToken,3,"facebook", "");
            ThirdGPG.getInstance().login(8);
        }else if (type == 4){
            reVerify(newToken,uid, name, nick, avatar);
        }else if (type == 2){
            AccountInfo info= ElvaTorSDK.getInstance().getAccountInfo();
            if(info != null) {
                ElvaTorSDK.getInstance().unbindThird(info.getAccount_id(), uid, name,nick,avatar, 3, newToken, "", new OnBindListener() {
                    @Override
                    public void onBindSuccess(AccountInfo accountInfo) {
                        // A successful unbind may name a user id whose locally saved data is then
                        // removed from shared preferences; an empty id skips the removal.
                        if (!TextUtils.isEmpty(accountInfo.getUnbind_userid())) {
                            ElvaTorUtil.removeToSharedPreferences(mActivity, accountInfo.getUnbind_userid());
                        }

                        List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (listeners) {
                            for (int i = 0; i < listeners.size(); i++) {
                                listeners.get(i).unBindSuccess(accountInfo);
                            }
                        }
                    }

                    @Override
                    public void onBindFailed(int state, String msg) {
                        List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (listeners) {
                            for (int i = 0; i < listeners.size(); i++) {
                                listeners.get(i).unBindFailed(state, msg);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Server login with provider code 3 and channel "facebook"; success or failure is broadcast to
     * every listener.
     */
    private void reLogin(String accessToken,String uid, String name, String nick, String avatar) {
        ElvaTorSDK.getInstance().loginByThird(accessToken,uid, name, nick,avatar, 3, "facebook", "",new OnLoginListener() {
            @Override
            public void onLoginSucceed(String channel, AccountInfo account) {
                // Clearing the id after a login means a later tag 5 call sends an empty uid unless
                // another verify succeeds first.
                enterUserId = "";
                List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (listeners) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).loginSuccess(channel, account);
                    }
                }
            }

            @Override
            public void onLoginFailed(String channel, int state, String msg) {
                List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (listeners) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).loginFailed(state, "facebook", msg);
                    }
                }
            }

            // A server-side cancel is dropped, so listeners get no result for it.
            @Override
            public void onLoginCancel(String channel) {}
        });
    }

    /**
     * Same request shape as reLogin but against verifyAccount, with results sent to the verify
     * listener methods.
     */
    private void reVerify(String accessToken,String uid, String name, String nick, String avatar) {
        ElvaTorSDK.getInstance().verifyAccount(accessToken,uid, name, nick,avatar, 3, "facebook", "",new OnVerifyAccountListener() {
            @Override
            public void onLoginSucceed(String channel, AccountInfo account) {
                // Keeping the verified uid is what lets a following tag 5 login reuse it together
                // with newToken.
                enterUserId = uid;

                List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (listeners) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).verifySuccess("facebook", account);
                    }
                }
            }

            @Override
            public void onLoginFailed(String channel, int state, String msg) {
                List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (listeners) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).verifyFailed(state, msg);
                    }
                }
            }

            @Override
            public void onLoginCancel(String channel) {}
        });
    }

    private String getChannel(){
        return "facebook";
    }

    /**
     * Reads the app id from the application meta-data; if it is missing, nothing is initialised
     * and mAppId, mActivity and mCallbackManager stay as they were.
     */
    public void init(Activity activity) {
        try {
            String facebookId = ElvaTorUtil.readMetaDataFromApplication(activity, "com.facebook.sdk.ApplicationId");
            if (TextUtils.isEmpty(facebookId)) {
                Logger.d("facebookId is NULL");
                return;
            }
            this.mAppId = facebookId;
            this.mActivity = activity;
            // The id is set before the SDK initialises so the SDK does not need to find it itself.
            FacebookSdk.setApplicationId(facebookId);
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.fullyInitialize();
            FacebookSdk.sdkInitialize(this.mActivity.getApplicationContext());
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            mCallbackManager = CallbackManager.Factory.create();
            // Dropping any cached token forces the first login after init to open the sign-in
            // dialog.
            AccessToken.setCurrentAccessToken(null);
        }catch (Throwable e){
            e.printStackTrace();
        }

    }


    /**
     * Hands activity results to the shared CallbackManager so registered login and share callbacks
     * run; the request code 64207 is not forwarded, and nothing happens before init creates the
     * manager.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null && requestCode != 64207) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Shares a link through the SDK's ShareDialog; the dialog opens only when canShow accepts the
     * content, and results are only logged.
     */
    public void share(Activity activity, String url) {
        //创建ShareDialog

        ShareDialog shareDialog = new ShareDialog(activity);
        //注册回调接口
        shareDialog.registerCallback(mCallbackManager,
            new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Logger.d("FaceBook分享"+"onSuccess");
                }

                @Override
                public void onCancel() {
                    Logger.d("FaceBook分享"+"onCancel");
                }

                @Override
                public void onError(FacebookException error) {
                    Logger.d("FaceBook分享"+"onError");
                }
            });

        //创建分享的链接
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();
        //判断是否可以分享
        if (shareDialog.canShow(content)) {
            //可以分享,分享
            shareDialog.show(content);
        }
    }

    /**
     * Shares one image read from a file path, registering log-only callbacks on the same
     * CallbackManager as login.
     */
    public void sharePhoto(Activity activity, String bPath) {
        //创建ShareDialog
        ShareDialog shareDialog = new ShareDialog(activity);
        //注册回调接口
        shareDialog.registerCallback(mCallbackManager,
            new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Logger.d("FaceBook分享"+"onSuccess");
                }

                @Override
                public void onCancel() {
                    Logger.d("FaceBook分享"+"onCancel");
                }

                @Override
                public void onError(FacebookException error) {
                    Logger.d("FaceBook分享"+"onError");
                }
            });
        //从文件路径读取图片
        Bitmap image = BitmapFactory.decodeFile(bPath);
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // the photo is then built with that null bitmap.
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .build();
        //创建图片内容
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        //判断是否可以分享图片
        if (shareDialog.canShow(content)) {
            //可以分享图片,分享
            shareDialog.show(content);
        }
    }

    private void getUserInfo(AccessToken accessToken) {
        Logger.d("获取到了Facebook的token!!");
        Bundle params = new Bundle();
        params.putString("fields", "id,name,gender,picture,email");
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                try {
                    if (jsonObject != null) {
                        String name = "";

                        if (jsonObject.has("name")) {
                            name = jsonObject.optString("name");
                        }
                        String gender = "";
                        if (jsonObject.has("gender")) {
                            gender = jsonObject.optString("gender");
                        }
                        String email = "";
                        if (jsonObject.has("email")) {
                            email = jsonObject.optString("email");
                        }
                        String picture = "";
                        if (jsonObject.has("picture")) {
                            JSONObject pictureObject = jsonObject.optJSONObject("picture");
                            if (pictureObject != null) {
                                if (pictureObject.has("data")) {
                                    JSONObject dataObject = pictureObject.optJSONObject("data");
                                    if (dataObject != null) {
                                        if (dataObject.has("url")) {
                                            picture = dataObject.optString("url");
                                        }
                                    }
                                }
                            }
                        }
                        if (jsonObject.has("id")) {
                            jsonObject.optString("id", "");
                        }
                        Logger.d("name:" + name + ",gender:" + gender + ",picture:" + picture + ",email:" + email);
                        businessProcess(accessToken.getUserId(), name, email, picture);
                    } else {
                        businessProcess(accessToken.getUserId(), "", "", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Logs a single-item in-app purchase event with the given price and currency. The date must be
     * a decimal string of epoch milliseconds; for example "1000" formats as one second past the
     * epoch in the device's time zone.
     */
    public void purchase(String currency, String productId,double price, String title, String date) {
        try {
            // Logging is skipped when the SDK was never initialised, for example because init
            // found no app id.
            if (FacebookSdk.isInitialized()) {
                AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);
                Bundle params2 = new Bundle();
                /**
                 * The currency being used for this purchase
                 */
                params2.putString("fb_currency", currency);
                /**
                 * Parameter key to specify content type of the product
                 */
                params2.putString("fb_content_type", "product");
                /**
                 * Parameter key to specify the product ID for the product
                 */
                params2.putString("fb_content_id", productId);
                /**
                 * Parameter key to specify the number of items bought
                 */
                params2.putString("fb_num_items", "1");

                /**
                 * Parameter key to specify the title of the product
                 */
                params2.putString("fb_content_title", title);

                /**
                 * Parameter key to specify the type of in-app purchase.
                 */
                params2.putString("fb_iap_product_type","inapp" );

                /**
                 * Transaction Date
                 */
                params2.putString("fb_transaction_date",new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(date))));

                // The price is passed as the event's value and the bundle carries the details,
                // including the item count fixed at "1".
                logger.logEvent("fb_mobile_purchase",
                        price,
                        params2);
            }
        }catch (Throwable e){
            // A non-numeric date makes Long.parseLong throw, which lands here, so no event is
            // logged for that purchase.
            e.printStackTrace();
        }
    }

    /**
     * The flag is applied only after SDK initialisation, so a call made before init has no effect,
     * and init itself turns the flag on again.
     */
    public void setAutoLogAppEventsEnabled(boolean flag){
        if (FacebookSdk.isInitialized()) {
            FacebookSdk.setAutoLogAppEventsEnabled(flag);
        }
    }
}
