/*
 * Runs Line sign-in for ElvaTor account flows and turns its result into ElvaTor bind, unbind,
 * login or verify calls, or a hand-off to ThirdGPG. A caller gets the singleton, calls init with
 * the host activity, then calls login with a mode number. For mode 5 login reuses the token kept
 * from the last Line success; otherwise it opens Line's login screen under REQUEST_CODE. The host
 * forwards the activity result to onActivityResult, which reads the Line result by reflection,
 * stores the user id and token, and acts on the mode saved by login. Outcomes reach the app
 * through the IElvaTorListener list held by ElvaTorSDK.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.interfaces.OnBindListener;
import com.star.union.network.plugin.interfaces.OnLoginListener;
import com.star.union.network.plugin.interfaces.OnVerifyAccountListener;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Bridges the optional Line SDK into ElvaTor bind, unbind, login and verify flows. Every Line
 * type is reached by reflection, so the app still builds and runs when the Line dependency is
 * absent.
 */
public class ThirdLine {
    
    /**
     * Passed to startActivityForResult; onActivityResult never examines requestCode, so the host
     * must forward only results carrying this code.
     */
    public static final int REQUEST_CODE = 5000;
    
    // Line ResponseCode
    private static final int SUCCESS = 0;
    /**
     * Local numbers for Line's ResponseCode enum, filled in by matching constant names in
     * getResponseCodeValue rather than by reading any Line value.
     */
    private static final int CANCEL = 1;
    private static final int NETWORK_ERROR = 2;
    private static final int SERVER_ERROR = 3;
    private static final int AUTHENTICATION_AGENT_ERROR = 4;
    private static final int INTERNAL_ERROR = 5;
    
    // 类定义名称常量
    private static final String LINE_LOGIN_API_CLASS = "com.linecorp.linesdk.auth.LineLoginApi";
    /**
     * Plain class-name strings so that nothing here links against Line at compile time;
     * Class.forName resolves them at run time.
     */
    private static final String LINE_AUTH_PARAMS_CLASS = "com.linecorp.linesdk.auth.LineAuthenticationParams";
    private static final String LINE_SCOPE_CLASS = "com.linecorp.linesdk.Scope";
    private static final String LINE_LOGIN_RESULT_CLASS = "com.linecorp.linesdk.auth.LineLoginResult";

    /**
     * Created lazily by the synchronized getInstance, so every caller shares one mActivity, type
     * and token state.
     */
    private static ThirdLine instance = null;
    private Activity mActivity;
    /**
     * Mode from the most recent login call, read later by onActivityResult and callback: 1 bind, 2
     * unbind, 3 login, 4 verify, 8 hand to ThirdGPG; 5 skips Line entirely.
     */
    private int type;
    /**
     * Line user id from the last successful result; stays null until one arrives and is reused by
     * mode 5.
     */
    private String enterUserId;
    /**
     * Line access token from the last successful result, reused by mode 5 and passed to ThirdGPG.
     */
    private String newToken;

    public static synchronized ThirdLine getInstance(){
        if (instance == null) {
            instance = new ThirdLine();
        }
        return instance;
    }
    
    public void init(Activity activity) {
        mActivity = activity;
        // Only logs when the check fails; the activity is stored regardless, and each later entry
        // point repeats the check itself.
        if (!ElvaTorUtil.isPresent(LINE_LOGIN_RESULT_CLASS)) {
            Log.e("ElvaTorSDK", "没有找到Line相关的依赖，功能不可用！！");
        }
    }

    public void login(int type) {
        try {
            // Stored before the presence check, so even a call that returns early replaces the
            // mode that a pending result would read.
            this.type = type;
            if (!ElvaTorUtil.isPresent(LINE_LOGIN_RESULT_CLASS)) {
                Log.e("ElvaTorSDK", "没有找到Line相关的依赖，功能不可用！！");
                return;
            }
            
            // Mode 5 uses the saved fields; before any Line success they are null and are passed
            // on as null. Here the user id goes into reLogin's second parameter.
            if (type == 5) {
                if (!ElvaTorSDK.getInstance().isSupportPgs()) {
                    reLogin(newToken, enterUserId, "", "", "");
                } else {
                    ThirdGPG.getInstance().setThirdParam(newToken, 5, "line", "");
                    ThirdGPG.getInstance().login(8);
                }
            } else {
                // 其他登录场景
                String lineChannelId = ElvaTorUtil.readMetaDataFromApplication(mActivity, "com.elvator.sdk.line_channel_id");
                // The channel id comes from application manifest meta-data; when it is empty the
                // call returns with only a log line, and no listener is told.
                if (TextUtils.isEmpty(lineChannelId)) {
                    Logger.d("Line渠道参数缺失，功能不可用！！！");
                    return;
                }
                
                Intent loginIntent = getLineLoginIntent(lineChannelId);
                // This relies on init having stored the activity; any exception here is caught
                // below and only logged.
                mActivity.startActivityForResult(loginIntent, REQUEST_CODE);
            }
        }
        catch(Exception e) {
            Logger.d(e.toString());
        }
    }
    

    /**
     * 通过反射获取Line登录Intent
     */
    private Intent getLineLoginIntent(String channelId) throws Exception {
        // 获取LineLoginApi类
        Class<?> lineLoginApiClass = Class.forName(LINE_LOGIN_API_CLASS);
        
        // 获取LineAuthenticationParams类和构建器
        Class<?> lineAuthParamsClass = Class.forName(LINE_AUTH_PARAMS_CLASS);
        // Resolved as a static method taking (Context, String, LineAuthenticationParams), which is
        // why it is invoked below with a null receiver.
        Method getLoginIntentMethod = lineLoginApiClass.getMethod("getLoginIntent", Context.class, String.class, lineAuthParamsClass);
        
        // 获取认证参数构建器
        Class<?> lineAuthParamsBuilderClass = Class.forName(LINE_AUTH_PARAMS_CLASS).getDeclaredClasses()[0];
        // The builder is taken to be the first nested class of LineAuthenticationParams and is
        // built through its no-argument constructor.
        Object authParamsBuilder = lineAuthParamsBuilderClass.getDeclaredConstructor().newInstance();
        
        // 获取Scope类
        Class<?> scopeClass = Class.forName(LINE_SCOPE_CLASS);
        
        // 设置权限范围 - PROFILE和OPENID_CONNECT
        Field profileField = scopeClass.getField("PROFILE");
        // Both scopes are public static fields, so get(null) reads them without an instance.
        Field openidField = scopeClass.getField("OPENID_CONNECT");
        
        Object profileScope = profileField.get(null);
        Object openidScope = openidField.get(null);
        
        // 添加权限范围
        Method scopesMethod = lineAuthParamsBuilderClass.getMethod("scopes", List.class);
        // The builder receives one list holding the two scopes, PROFILE first and then
        // OPENID_CONNECT.
        scopesMethod.invoke(authParamsBuilder, Arrays.asList(profileScope, openidScope));
        
        // 设置nonce
        Method nonceMethod = lineAuthParamsBuilderClass.getMethod("nonce", String.class);
        // A fresh nonce from ElvaTorUtil.random(16) is set on each call, so two logins never share
        // a builder value.
        nonceMethod.invoke(authParamsBuilder, ElvaTorUtil.random(16));
        
        // 设置botPrompt
        Method botPromptMethod = lineAuthParamsBuilderClass.getMethod("botPrompt", Class.forName(LINE_AUTH_PARAMS_CLASS).getDeclaredClasses()[1]);
        // The parameter type of botPrompt is the nested class found above, and its static field
        // "aggressive" supplies the value passed to the builder.
        Object aggressiveBotPrompt = botPromptMethod.getParameterTypes()[0].getField("aggressive").get(null);
        botPromptMethod.invoke(authParamsBuilder, aggressiveBotPrompt);
        
        // 构建认证参数
        Method buildMethod = lineAuthParamsBuilderClass.getMethod("build");
        // Build runs last, after scopes, nonce and botPrompt have all been set on the same builder
        // object.
        Object authParams = buildMethod.invoke(authParamsBuilder);
        
        // 获取登录Intent
        return (Intent) getLoginIntentMethod.invoke(null, mActivity.getApplicationContext(), channelId, authParams);
    }

    /**
     * 通过反射处理登录结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Unlike the catch below, this early return also leaves listeners untold when Line is
        // absent.
        if (!ElvaTorUtil.isPresent(LINE_LOGIN_RESULT_CLASS)) {
            Log.e("ElvaTorSDK", "没有找到Line相关的依赖，功能不可用！！");
            return;
        }
        
        try {
            // 通过反射调用LineLoginApi.getLoginResultFromIntent
            Class<?> lineLoginApiClass = Class.forName(LINE_LOGIN_API_CLASS);
            // Static lookup invoked with a null receiver; the returned object is handled only
            // through its runtime class from here on.
            Method getLoginResultFromIntentMethod = lineLoginApiClass.getMethod("getLoginResultFromIntent", Intent.class);
            Object loginResult = getLoginResultFromIntentMethod.invoke(null, intent);
            
            // 通过反射获取ResponseCode
            Method getResponseCodeMethod = loginResult.getClass().getMethod("getResponseCode");
            // The enum value is turned into a local int so that the switch below works without
            // Line types on the compile path.
            Object responseCode = getResponseCodeMethod.invoke(loginResult);
            
            // 转换ResponseCode为int值
            int responseCodeValue = getResponseCodeValue(responseCode);
            Logger.d("ThirdLine---onActivityResult-code:" + responseCodeValue);
            
            // For example a name of "CANCEL" maps to 1 and takes the cancel branch; an unmapped
            // name maps to 5 and is reported as an error.
            switch (responseCodeValue) {
                case SUCCESS:
                    // 通过反射获取LineCredential
                    Method getLineCredentialMethod = loginResult.getClass().getMethod("getLineCredential");
                    // A null credential, token or profile throws in the following calls and ends
                    // in the outer catch, so nothing is dispatched and no listener hears of it.
                    Object lineCredential = getLineCredentialMethod.invoke(loginResult);
                    
                    // 获取AccessToken
                    Method getAccessTokenMethod = lineCredential.getClass().getMethod("getAccessToken");
                    Object accessToken = getAccessTokenMethod.invoke(lineCredential);
                    
                    // 获取TokenString
                    Method getTokenStringMethod = accessToken.getClass().getMethod("getTokenString");
                    String tokenString = (String) getTokenStringMethod.invoke(accessToken);
                    
                    // 获取LineProfile
                    Method getLineProfileMethod = loginResult.getClass().getMethod("getLineProfile");
                    Object lineProfile = getLineProfileMethod.invoke(loginResult);
                    
                    // 获取UserId
                    Method getLineUserIdMethod = lineProfile.getClass().getMethod("getUserId");
                    String userId = (String) getLineUserIdMethod.invoke(lineProfile);
                    
                    // Kept on the singleton so a later login(5) can sign in again without
                    // reopening Line.
                    enterUserId = userId;
                    newToken = tokenString;
                    
                    // Modes other than 1, 2, 3, 4 and 8, such as 5, fall through with only the
                    // token stored.
                    switch(type) {
                        case 1:
                            // The bind info is recorded before the account check, so it is set
                            // even when the bind itself is skipped.
                            ThirdData.getInstance().setBindInfo(enterUserId, "line", "");
                            AccountInfo accountInfo = ElvaTorSDK.getInstance().getAccountInfo();
                            // With no current ElvaTor account, bind is skipped silently and no
                            // listener is told.
                            if (accountInfo != null) {
                                // Third-party kind 5 with the Line token; the four empty strings
                                // fill profile-style slots the Line flow does not supply.
                                ElvaTorSDK.getInstance().bindThird(accountInfo.getAccount_id(), "", "", "", "", 
                                    5, tokenString, "", new OnBindListener() {
                                    @Override
                                    public void onBindSuccess(AccountInfo accountInfo) {
                                        // Each listener is called while holding the list's
                                        // monitor, which excludes only other code that locks the
                                        // same list.
                                        List<IElvaTorListener> mListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                                        synchronized (mListeners) {
                                            for (int i = 0; i < mListeners.size(); i++) {
                                                mListeners.get(i).bindSuccess(accountInfo);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onBindFailed(int failedCode, String failedMsg) {
                                        List<IElvaTorListener> mListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                                        synchronized (mListeners) {
                                            for (int i = 0; i < mListeners.size(); i++) {
                                                mListeners.get(i).bindFailed(failedCode, failedMsg);
                                            }
                                        }
                                    }
                                });
                            }
                            break;
                        case 2:
                            AccountInfo unbindAccountInfo = ElvaTorSDK.getInstance().getAccountInfo();
                            if (unbindAccountInfo != null) {
                                ElvaTorSDK.getInstance().unbindThird(unbindAccountInfo.getAccount_id(), "", "", "", "",
                                        5, tokenString, "", new OnBindListener() {
                                            @Override
                                            public void onBindSuccess(AccountInfo accountInfo) {
                                                // On success the locally saved entry keyed by the
                                                // returned unbind user id is removed, unless that id
                                                // is empty.
                                                if(!TextUtils.isEmpty(accountInfo.getUnbind_userid())){
                                                    ElvaTorUtil.removeToSharedPreferences(mActivity,accountInfo.getUnbind_userid());
                                                }
                                                List<IElvaTorListener> mListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                                                synchronized (mListeners) {
                                                    for (int i = 0; i < mListeners.size(); i++) {
                                                        mListeners.get(i).unBindSuccess(accountInfo);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onBindFailed(int failedCode, String failedMsg) {
                                                List<IElvaTorListener> mListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                                                synchronized (mListeners) {
                                                    for (int i = 0; i < mListeners.size(); i++) {
                                                        mListeners.get(i).unBindFailed(failedCode, failedMsg);
                                                    }
                                                }
                                            }
                                        });
                            }
                            break;
                        case 3:
                            // Standard login goes straight to ElvaTor with the fresh token rather
                            // than the saved fields.
                            reLogin(tokenString, "", "", "", "");
                            break;
                        case 4:
                            reVerify(tokenString, "", "", "", "");
                            break;
                        // Mode 8 and mode 5 with Pgs support take the same path: ThirdGPG receives
                        // the token, kind 5 and the name "line", then logs in with mode 8.
                        case 8:
                            ThirdGPG.getInstance().setThirdParam(newToken, 5, "line", "");
                            ThirdGPG.getInstance().login(8);
                            break;
                    }
                    
                    // 获取IDToken
                    Method getLineIdTokenMethod = loginResult.getClass().getMethod("getLineIdToken");
                    Object idToken = getLineIdTokenMethod.invoke(loginResult);
                    
                    if (idToken != null) {
                        Method getRawStringMethod = idToken.getClass().getMethod("getRawString");
                        String rawString = (String) getRawStringMethod.invoke(idToken);
                        // Prints "***" when a raw id token exists and an empty string otherwise,
                        // so the token text never reaches the log.
                        Logger.d("id_token:" + (TextUtils.isEmpty(rawString) ? "" : "***"));
                    }
                    
                    Logger.d("获取到line到授权token");
                    break;
                    
                case CANCEL:
                    Logger.d("ERRORLINE Login Canceled by user.");
                    List<IElvaTorListener> mListeners_cancel = ElvaTorSDK.getInstance().getElvaTorListeners();
                    synchronized (mListeners_cancel) {
                        for (int i = 0; i < mListeners_cancel.size(); i++) {
                            // Cancel is translated per mode: 1 cancelBind, 2 cancelUnBind, 3 and 8
                            // cancelLogin, 4 verifyCancel; any other mode calls nothing.
                            if(type == 1){
                                mListeners_cancel.get(i).cancelBind();
                            }else if(type == 3){
                                mListeners_cancel.get(i).cancelLogin();
                            }else if(type == 2){
                                mListeners_cancel.get(i).cancelUnBind();
                            }else if(type == 8){
                                mListeners_cancel.get(i).cancelLogin();
                            }else if(type == 4){
                                mListeners_cancel.get(i).verifyCancel();
                            }
                        }
                    }
                    break;
                    
                // All four Line failure codes share one path that reports Line's error data.
                case NETWORK_ERROR:
                case SERVER_ERROR:
                case AUTHENTICATION_AGENT_ERROR:
                case INTERNAL_ERROR:
                    callback(loginResult);
                    break;
            }
        }
        catch (Exception e) {
            Logger.d("反射调用Line API失败: " + e.toString());
        }
    }
    
    /**
     * 获取ResponseCode的int值
     */
    private int getResponseCodeValue(Object responseCode) {
        // Missing, unknown or unreadable codes all collapse to INTERNAL_ERROR, so every Line
        // failure still reaches callback rather than being dropped.
        if (responseCode == null) return INTERNAL_ERROR;
        try {
            // Read through the enum's name() method, so the match depends on the constant names
            // and not on ordinal order. "INTERNAL_ERROR" itself has no case and arrives here
            // through the default branch, which logs it as unknown.
            Method nameMethod = responseCode.getClass().getMethod("name");
            String name = (String) nameMethod.invoke(responseCode);
            switch (name) {
                case "SUCCESS": return SUCCESS;
                case "CANCEL": return CANCEL;
                case "NETWORK_ERROR": return NETWORK_ERROR;
                case "SERVER_ERROR": return SERVER_ERROR;
                case "AUTHENTICATION_AGENT_ERROR": return AUTHENTICATION_AGENT_ERROR;
                default:
                    Logger.d("未知的响应码: " + name);
                    return INTERNAL_ERROR;
            }
        } catch (Exception e) {
            Logger.d("转换响应码失败: " + e.toString());
            return INTERNAL_ERROR;
        }
    }

    /**
     * Reports a Line failure to every listener with fixed code 104 and the error data's text,
     * choosing the callback by the saved mode in the same way as the cancel branch.
     */
    private void callback(Object loginResult) {
        if (loginResult != null) {
            try {
                // 获取错误信息
                Method getLineApiErrorMethod = loginResult.getClass().getMethod("getErrorData");
                Object lineApiError = getLineApiErrorMethod.invoke(loginResult);
                // A null error object throws here, and the catch only logs it, so listeners are
                // not told in that case.
                Logger.d("ERROR" + lineApiError.toString());
                List<IElvaTorListener> mListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (mListeners) {
                    for (int i = 0; i < mListeners.size(); i++) {
                        if(type == 1){
                            mListeners.get(i).bindFailed(104,lineApiError.toString());
                        }else if(type == 3){
                            mListeners.get(i).loginFailed(104,"line",lineApiError.toString());
                        }else if(type == 2){
                            mListeners.get(i).unBindFailed(104,lineApiError.toString());
                        }else if(type == 8){
                            mListeners.get(i).loginFailed(104,"line",lineApiError.toString());
                        }else if(type == 4){
                            mListeners.get(i).verifyFailed(104,lineApiError.toString());
                        }
                    }
                }
            } catch (Exception e) {
                Logger.d("反射获取错误信息失败: " + e.getMessage());
            }
        }
    }


    /**
     * Logs into ElvaTor with the Line access token as third-party type 5 under the name "line".
     * The profile fields are passed empty by every caller shown.
     */
    private void reLogin(String access_token,String first_name,String nick_name,String photoUrl,String source){
        // Third-party kind 5 with the name "line" matches what bind, unbind and ThirdGPG receive,
        // so the server sees a single Line identity.
        ElvaTorSDK.getInstance().loginByThird(access_token, first_name, nick_name, photoUrl,
                source, 5, "line", "", new OnLoginListener() {

                    // Cancel from the ElvaTor login call is ignored. The user cancelling in Line
                    // is handled separately in onActivityResult.
                    @Override
                    public void onLoginCancel(String spm_code) {

                    }

                    @Override
                    public void onLoginSucceed(String login_type, AccountInfo accountInfo) {
                        List<IElvaTorListener> mListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (mListeners) {
                            for (int i = 0; i < mListeners.size(); i++) {
                                mListeners.get(i).loginSuccess("line",accountInfo);
                            }
                        }
                    }

                    @Override
                    public void onLoginFailed(String login_type, int code, String message) {
                        List<IElvaTorListener> mListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (mListeners) {
                            for (int i = 0; i < mListeners.size(); i++) {
                                // The failure code and message come from the ElvaTor login call,
                                // not the fixed 104 used for Line-side errors.
                                mListeners.get(i).loginFailed(code,"line",message);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the Line access token to ElvaTor's account verification with kind 5 and "line",
     * passing results to verifySuccess or verifyFailed on every listener.
     */
    private void reVerify(String access_token,String first_name,String nick_name,String photoUrl,String source){
        ElvaTorSDK.getInstance().verifyAccount(access_token, first_name, nick_name, photoUrl,
                source, 5, "line", "", new OnVerifyAccountListener() {

                    // A cancel from verifyAccount is also dropped, so verifyCancel is raised only
                    // when the user cancels inside Line.
                    @Override
                    public void onLoginCancel(String spm_code) {

                    }

                    @Override
                    public void onLoginSucceed(String login_type, AccountInfo accountInfo) {
                        List<IElvaTorListener> mListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (mListeners) {
                            for (int i = 0; i < mListeners.size(); i++) {
                                // Verification success is reported under the fixed name "line", as
                                // with login.
                                mListeners.get(i).verifySuccess("line",accountInfo);
                            }
                        }
                    }

                    @Override
                    public void onLoginFailed(String login_type, int code, String message) {
                        List<IElvaTorListener> mListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (mListeners) {
                            for (int i = 0; i < mListeners.size(); i++) {
                                mListeners.get(i).verifyFailed(code,message);
                            }
                        }
                    }
                });
    }
}
