/*
 * Runs VK ID sign-in as an OAuth authorization-code flow with PKCE in the browser, then hands the
 * returned code to the SDK for login, bind, unbind, account verification or the Google Play Games
 * path. One shared instance keeps the flow state in fields. init must run first to store the
 * activity and register the callback listener; login then records the type and starts authVK,
 * which fills codeVerifier, state, redirectUri and client_id. The browser redirect returns through
 * onCreate or onNewIntent, which check state and pass code and device_id to the registered VK
 * listener; that listener builds the JSON payload and calls businessProcess, which acts on the
 * recorded type.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.listener.VKCallBackListener;
import com.star.union.network.plugin.interfaces.OnBindListener;
import com.star.union.network.plugin.interfaces.OnLoginListener;
import com.star.union.network.plugin.interfaces.OnVerifyAccountListener;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdNewVK {
    /**
     * Created lazily by getInstance; all flow fields live on this one object, so a second
     * authorization overwrites the first one's verifier and state.
     */
    private static ThirdNewVK instance;
    private Activity activity;
    /**
     * PKCE secret made in authVK; it travels only inside payload_token, while its SHA-256
     * challenge goes in the authorize URL.
     */
    private String codeVerifier;
    /**
     * JSON body built in vkCallBack from the latest code; passed unchanged to every SDK call and
     * to ThirdGPG.
     */
    private String payload_token;
    /**
     * Latest authorization code from the redirect; a type 5 login reuses it as the token without
     * opening the browser again.
     */
    private String newToken;
    /**
     * Set to the verified user id when reVerify succeeds and cleared to an empty string when
     * reLogin succeeds; businessProcess uses it as the user id for whichever operation follows.
     */
    private String enterUserId;
    /**
     * Chosen in login and read by businessProcess once the redirect returns; the values handled
     * there are 1, 2, 3, 4 and 8.
     */
    private int type;
    /**
     * Random value sent in the authorize URL and compared with the redirect's state parameter;
     * while it is still null every redirect is ignored.
     */
    private String state;
    private String redirectUri;
    private String client_id;
    public static synchronized ThirdNewVK getInstance() {
        if (instance == null) {
            instance = new ThirdNewVK();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        ElvaTorSDK.getInstance().setVKListener(vkCallBackListener);
    }

    public void authVK(){
        // A fresh verifier on each call means only the most recent browser attempt can complete,
        // since the callback sends this verifier with whatever code arrives.
        codeVerifier = generateCodeVerifier();
        Logger.d("调用授权时的Verifier已生成");

        // Appending an empty string turns the manifest meta-data value into text, and the same
        // value forms the vk<client_id> scheme that onCreate and onNewIntent match.
        client_id = ElvaTorUtil.readMetaIntDataFromApplication(activity,"com.vk.sdk.client_id")+"";
        redirectUri = "vk"+client_id+"://vk.ru/blank.html";
        // The state reuses the verifier generator, giving another 43-character random URL-safe
        // string.
        state = generateCodeVerifier();
        // With method S256 the server can later check the verifier sent in payload_token against
        // this challenge; the redirect_uri here must equal the one placed in the payload.
        String url = "https://id.vk.ru/authorize?state="+state+"&response_type=code&code_challenge="+generateCodeChallenge(codeVerifier)+"&code_challenge_method=S256&client_id="+ElvaTorUtil.readMetaIntDataFromApplication(activity,"com.vk.sdk.client_id")+"&redirect_uri="+redirectUri+"?oauth2_params=&lang_id=3&scheme=space_gray";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Control leaves the app here; the result arrives only through the redirect intent.
        activity.startActivity(intent);
    }

    /**
     * Without the VK SDK class present nothing happens and no listener is told. Type 5 skips the
     * browser and reuses newToken, payload_token and enterUserId from the previous authorization:
     * with Play Games support off it goes straight to reLogin, otherwise to ThirdGPG with login
     * type 8. Every other type starts a new browser authorization.
     */
    public void login(int type){
        // Stored before the dependency check, so type changes even when the call returns early.
        this.type = type;
        if (!ElvaTorUtil.isPresent("com.vk.api.sdk.VK")){
            Log.e("ElvaTorSDK","严重警告：没有找到vk相关的依赖，相关服务不可用！！！！");
            return;
        }
        if (type==5){
            if (!ElvaTorSDK.getInstance().isSupportPgs()){
                reLogin(newToken,enterUserId);
                return;
            }
            ThirdGPG.getInstance().setThirdParam(newToken,11,"vk",payload_token);
            ThirdGPG.getInstance().login(8);
        }else {
            authVK();
        }
    }


    /**
     * 32 random bytes encoded as base64url without padding or line breaks give 43 characters,
     * inside the 43 to 128 character range PKCE allows for a verifier.
     */
    public static String generateCodeVerifier() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] codeVerifier = new byte[32];
        secureRandom.nextBytes(codeVerifier);
        return Base64.encodeToString(codeVerifier, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * Hashes the ASCII bytes of the verifier with SHA-256 and encodes the 32-byte digest as
     * unpadded base64url, again 43 characters; any failure is rethrown unchecked, so authVK stops
     * before opening the browser.
     */
    public static String generateCodeChallenge(String codeVerifier) {
        try {
            byte[] bytes = codeVerifier.getBytes("US-ASCII");
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new RuntimeException("PKCE generation failed", e);
        }
    }

    /**
     * Signs in on the SDK with the VK code as token. On success it clears enterUserId and tells
     * each registered IElvaTorListener while holding the list's lock; on failure it forwards the
     * code and message; cancel is ignored.
     */
    private void reLogin(String token,String userId){
        ElvaTorSDK.getInstance().loginByThird(token,userId,"","","",11,"vk",payload_token,new OnLoginListener() {
            @Override
            public void onLoginSucceed(String msg, AccountInfo accountInfo) {
                enterUserId = "";
                List<IElvaTorListener> elvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (elvaTorListeners){
                    for (int i = 0; i < elvaTorListeners.size(); i++) {
                        elvaTorListeners.get(i).loginSuccess("vk",accountInfo);
                    }
                }
            }

            @Override
            public void onLoginFailed(String msg, int code, String message) {
                List<IElvaTorListener> elvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (elvaTorListeners){
                    for (int i = 0; i < elvaTorListeners.size(); i++) {
                        elvaTorListeners.get(i).loginFailed(code,"vk",message);
                    }
                }
            }

            @Override
            public void onLoginCancel(String msg) {

            }
        });
    }

    /**
     * Verifies the VK account with the SDK; on success it keeps userId in enterUserId for later
     * operations, then broadcasts verifySuccess or verifyFailed to all registered listeners.
     * Cancel is ignored.
     */
    private void reVerify(String token,String userId){
        ElvaTorSDK.getInstance().verifyAccount(token,userId,"","","",11,"vk",payload_token,new OnVerifyAccountListener() {
            @Override
            public void onLoginSucceed(String msg, AccountInfo accountInfo) {
                enterUserId = userId;
                List<IElvaTorListener> elvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (elvaTorListeners){
                    for (int i = 0; i < elvaTorListeners.size(); i++) {
                        elvaTorListeners.get(i).verifySuccess("vk",accountInfo);
                    }
                }
            }

            @Override
            public void onLoginFailed(String msg, int code, String message) {
                List<IElvaTorListener> elvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (elvaTorListeners){
                    for (int i = 0; i < elvaTorListeners.size(); i++) {
                        elvaTorListeners.get(i).verifyFailed(code,message);
                    }
                }
            }

            @Override
            public void onLoginCancel(String msg) {

            }
        });
    }

    /**
     * Registered with the SDK in init; the redirect handlers call it with the code and device id.
     */
    VKCallBackListener vkCallBackListener = new VKCallBackListener() {
        @Override
        public void vkCallBack(String code, String deviceId) {
            Logger.d("收到VK授权码");

            try {
                //创建json对象
                JSONObject object = new JSONObject();
                object.put("device_id",deviceId);
                object.put("code",code);
                object.put("grant_type","authorization_code");
                object.put("code_verifier",codeVerifier);
                object.put("redirect_uri",redirectUri);
                object.put("client_id",client_id);
                object.put("state",state);

                // The payload carries the verifier, redirect_uri, client_id and state from authVK,
                // so it belongs only to the authorization that produced this code.
                payload_token = object.toString();

                newToken = code;

                // Runs the operation recorded by login; a JSONException only logs, leaving the
                // earlier payload and token in place.
                businessProcess(enterUserId);

            }catch (JSONException e){
                Logger.d("vkCallBack Exception:"+e.getMessage());
            }


        }
    };

    /**
     * Acts on type once a code has arrived. Bind and unbind need a signed-in account from
     * getAccountInfo; when it is null they do nothing and no listener is called. Types not listed,
     * including 5, do nothing.
     */
    private void businessProcess(String userId){
        if (type==1){//绑定
            // Records the pending bind in ThirdData before the server call, whatever its result.
            ThirdData.getInstance().setBindInfo(userId, "vk", "");
            AccountInfo accountInfo = ElvaTorSDK.getInstance().getAccountInfo();
            if (accountInfo!=null){
                ElvaTorSDK.getInstance().bindThird(accountInfo.getAccount_id(), userId, "", "", "", 11, newToken, payload_token, new OnBindListener() {
                    @Override
                    public void onBindSuccess(AccountInfo accountInfo) {
                        List<IElvaTorListener> elvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (elvaTorListeners){
                            for (int i = 0; i < elvaTorListeners.size(); i++) {
                                elvaTorListeners.get(i).bindSuccess(accountInfo);
                            }
                        }
                    }

                    @Override
                    public void onBindFailed(int code, String msg) {
                        List<IElvaTorListener> elvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (elvaTorListeners){
                            for (int i = 0; i < elvaTorListeners.size(); i++) {
                                elvaTorListeners.get(i).bindFailed(code,msg);
                            }
                        }
                    }
                });
            }
        }else if (type==3){//重新登录
            reLogin(newToken,userId);
        }else if (type==8){//Google play登录
            // Same hand-off as type 5 in login, but with the freshly received code and payload.
            ThirdGPG.getInstance().setThirdParam(newToken,11,"vk",payload_token);
            ThirdGPG.getInstance().login(8);
        }else if (type==4){//三方账号验证
            reVerify(newToken,userId);
        }else if (type==2){//解绑
            AccountInfo accountInfo = ElvaTorSDK.getInstance().getAccountInfo();
            if (accountInfo!=null){
                ElvaTorSDK.getInstance().unbindThird(accountInfo.getAccount_id(), userId, "", "", "", 11, newToken, payload_token, new OnBindListener() {
                    @Override
                    public void onBindSuccess(AccountInfo accountInfo) {
                        // When the server names an unbound user id, its entry is removed from
                        // shared preferences before listeners are told.
                        if (!TextUtils.isEmpty(accountInfo.getUnbind_userid())){
                            ElvaTorUtil.removeToSharedPreferences(activity,accountInfo.getUnbind_userid());
                        }
                        List<IElvaTorListener> elvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (elvaTorListeners){
                            for (int i = 0; i < elvaTorListeners.size(); i++) {
                                elvaTorListeners.get(i).unBindSuccess(accountInfo);
                            }
                        }
                    }

                    @Override
                    public void onBindFailed(int code, String msg) {
                        List<IElvaTorListener> elvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (elvaTorListeners){
                            for (int i = 0; i < elvaTorListeners.size(); i++) {
                                elvaTorListeners.get(i).unBindFailed(code,msg);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles a redirect carried by the launching intent. Only URIs with scheme vk<client_id> and
     * host vk.ru are considered, and a missing or mismatched state drops the redirect with just a
     * log line.
     */
    public void onCreate(Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            String VK_CALLBACK_SCHEME = "vk"+ElvaTorUtil.readMetaIntDataFromApplication(activity,"com.vk.sdk.client_id");
            if (TextUtils.isEmpty(VK_CALLBACK_SCHEME)){
                Logger.e("vk参数缺失，请在清单文件配置VK对应的参数！！");
                return;
            }
            String sampleHost = "vk.ru";
            if (VK_CALLBACK_SCHEME.equals(uri.getScheme()) && sampleHost.equals(uri.getHost())) {
                String returnedState = uri.getQueryParameter("state");
                // Comparing with the state from authVK rejects redirects from any other attempt;
                // before authVK has run, state is null and every redirect is dropped.
                if (TextUtils.isEmpty(state) || !state.equals(returnedState)) {
                    Logger.e("vk授权state不匹配");
                    return;
                }
                //解析获取 认证码
                String code = uri.getQueryParameter("code");
                String device_id = uri.getQueryParameter("device_id");
                Logger.d("授权code已获取");
                Logger.d("授权device_id："+device_id);
                // The code is passed on only if a VK listener is registered, which init does.
                if (ElvaTorSDK.getInstance().getVKListener()!=null){
                    ElvaTorSDK.getInstance().getVKListener().vkCallBack(code,device_id);
                }
            }
        }

    }

    /**
     * Same checks and hand-off as onCreate, for a redirect delivered to an activity that is
     * already running.
     */
    public void onNewIntent(Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            String VK_CALLBACK_SCHEME = "vk"+ElvaTorUtil.readMetaIntDataFromApplication(activity,"com.vk.sdk.client_id");
            if (TextUtils.isEmpty(VK_CALLBACK_SCHEME)){
                Logger.e("vk参数缺失，请在清单文件配置VK对应的参数！！");
                return;
            }
            String sampleHost = "vk.ru";
            if (VK_CALLBACK_SCHEME.equals(uri.getScheme()) && sampleHost.equals(uri.getHost())) {
                String returnedState = uri.getQueryParameter("state");
                if (TextUtils.isEmpty(state) || !state.equals(returnedState)) {
                    Logger.e("vk授权state不匹配");
                    return;
                }
                //解析获取 认证码
                String code = uri.getQueryParameter("code");
                String device_id = uri.getQueryParameter("device_id");
                Logger.d("授权code已获取");
                Logger.d("授权device_id："+device_id);
                if (ElvaTorSDK.getInstance().getVKListener()!=null){
                    ElvaTorSDK.getInstance().getVKListener().vkCallBack(code,device_id);
                }
            }
        }

    }

}
