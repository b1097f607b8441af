/*
 * Signs the player in with Google Play Games and routes the outcome to an account operation picked
 * by an integer type. init must run first, because it stores the activity and reads the client ID
 * from manifest metadata. setThirdParam stores the credentials of the account chosen earlier.
 * login(type) checks prerequisites, then either switches accounts at once (type 5) or calls
 * authPGS. authPGS fetches the current player, and requestToken puts a server auth code into
 * newToken before businessProcess calls the matching ElvaTorSDK operation. Every failure along
 * this path ends in notifyResult, which either falls back to another login or build call, or
 * reports error 2002 to the registered listeners.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.interfaces.OnBindListener;
import com.star.union.network.plugin.interfaces.OnLoginListener;
import com.star.union.network.plugin.interfaces.OnVerifyAccountListener;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.util.List;

public class ThirdGPG {

    /**
     * Created lazily by the synchronized getInstance, so all callers share one set of the fields
     * below.
     */
    private static ThirdGPG instance;
    private String thirdToken;//三方授权得到的token
    private int identity_type;//用户选择的账号三方类型
    private String tChannel;//三方渠道标识
    /**
     * Forwarded unchanged to the login, bind, unbind and switch calls; reVerify passes an empty
     * string instead.
     */
    private String payload_token;
    /**
     * Operation code stored by login and read later by the asynchronous callbacks and
     * notifyResult, so a second login call before the first completes changes how the first one's
     * result is routed.
     */
    private int type;
    /**
     * Filled only by requestToken from the server-side access result; the type-5 path in login
     * reuses whatever value an earlier run left here.
     */
    private String newToken;//新的GPG服务器token
    /**
     * Set to the player ID after a successful verify and cleared after a successful reLogin, so
     * the type-5 fallback login reuses the last verified ID.
     */
    private String enterUserId;
    private Activity mActivity;
    private String googleClientId;

    public synchronized static ThirdGPG getInstance() {
        if (instance == null) {
            instance = new ThirdGPG();
        }
        return instance;
    }

    /**
     * Has to be called before a switch (type 5 or 8) so that the switch and fallback calls have
     * the earlier account's token, type and channel.
     */
    public void setThirdParam(String realToken, int identityType, String tChannel, String payloadToken) {
        this.thirdToken = realToken;
        this.identity_type = identityType;
        this.tChannel = tChannel;
        this.payload_token = payloadToken;
    }

    public void init(Activity activity) {
        mActivity = activity;
        // The CLIENT_ID key is read first and the APP_ID key only when that is empty; if both are
        // empty, only a log line is written, and every later login goes straight to notifyResult.
        googleClientId = ElvaTorUtil.readMetaDataFromApplication(activity, "com.elvator.sdk.google_CLIENT_ID");
        if (TextUtils.isEmpty(googleClientId)) {
            googleClientId = ElvaTorUtil.readMetaDataFromApplication(activity, "com.elvator.sdk.google_APP_ID");
            if (TextUtils.isEmpty(googleClientId)) {
                Logger.d("请在AndroidManifest.xml配置com.elvator.sdk.google_CLIENT_ID的值");
            }
        }
    }

    public void login(final int type) {
        this.type = type;
        // This check runs before the type-5 branch, so when the SDK class is missing or no client
        // ID was set, even a switch that needs no sign-in goes to notifyResult, which makes no
        // listener call for type 5.
        if (!ElvaTorUtil.isPresent("com.google.android.gms.games.PlayGamesSdk") || TextUtils.isEmpty(googleClientId)) {
            Log.e("ElvaTorSDK", "严重警告：没有找到Google Play Games Service相关的依赖/PGS必要参数缺失，相关服务不可用，如果调用相关API可能会出现崩溃！！！！");
            notifyResult();
            return;
        }

        // Type 5 starts no new sign-in: it works from newToken and enterUserId left by an earlier
        // run.
        if (type == 5) {//切换登录的场合
            if (!ElvaTorSDK.getInstance().isSupportPgs()) {//不支持PGS的服务器
                reLogin(newToken, enterUserId, "", "", "");
                return;
            } else {//以下是支持PGS的服务器
                // When the chosen account is itself Play Games (identity 12, channel "gpg"),
                // newToken is passed as both tokens; otherwise the stored third-party token is the
                // second one.
                if (identity_type == 12 && "gpg".equals(tChannel)) {
                    Logger.d("通过PGS切换登录!!");
                    ElvaTorSDK.getInstance().switchLogin(newToken, newToken, payload_token, identity_type, tChannel);
                } else {
                    Logger.d("通过非PGS切换登录!!");
                    ElvaTorSDK.getInstance().switchLogin(newToken, thirdToken, payload_token, identity_type, tChannel);
                }
                return;
            }
        } else {//非切换登录的场合，发起授权
            // For every type other than 5, Play Games services must be usable on the device before
            // authPGS is tried.
            if (!isGooglePlayServicesAvailable(mActivity)) {
                notifyResult();
                return;
            }
        }
        authPGS();
    }

    /**
     * Returns true only when the availability check gives ConnectionResult.SUCCESS; any other
     * result code, such as missing or outdated services, gives false.
     */
    public static boolean isGooglePlayServicesAvailable(Activity mContext) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int errorCode = googleApiAvailability.isGooglePlayServicesAvailable(mContext);
        if (errorCode == ConnectionResult.SUCCESS) {
            return true;
        } else return false;
    }

    /**
     * Only asks whether the player is already authenticated and makes no interactive sign-in call,
     * so an unauthenticated player goes to notifyResult. The catch covers only the synchronous
     * setup, such as a Play Games class that fails to load; errors inside the callbacks are not
     * caught here.
     */
    public void authPGS() {
        try {
            final GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(mActivity);
            gamesSignInClient.isAuthenticated().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
                @Override
                public void onComplete(Task<AuthenticationResult> task) {
                    // Both conditions are needed, because getResult is only valid on a successful
                    // task.
                    if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                        PlayGames.getPlayersClient(mActivity).getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
                            @Override
                            public void onComplete(Task<Player> task) {
                                // A failed task is reported by the failure listener below. One
                                // that completes without an exception but has a null player is
                                // treated as a failure too, so getPlayerId is not called on null.
                                if (task.getException() != null) {
                                    return;
                                }
                                if (task.getResult() == null) {
                                    notifyResult();
                                } else {
                                    String userId = task.getResult().getPlayerId();//用户唯一ID
                                    String name = task.getResult().getDisplayName();//用户昵称
                                    Logger.d("PGS用户唯一ID:" + userId + ",昵称:" + name);
                                    // Player ID and display name travel on to requestToken, then
                                    // to businessProcess, where they become the third-party user
                                    // ID and name.
                                    requestToken(gamesSignInClient, userId, name);
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                Logger.e("GPG is not isAuthenticated");
                                // Same routing as notifyResult uses for types 9 and 7: both fall
                                // back to building an account, with true for 9 and false for 7;
                                // every other type goes through notifyResult itself.
                                if (type == 9) {
                                    ElvaTorSDK.getInstance().buildAccount(true);
                                } else if (type == 7) {
                                    ElvaTorSDK.getInstance().buildAccount(false);
                                } else {
                                    notifyResult();
                                }
                            }
                        });
                    } else {
                        Logger.d("PGS is not isAuthenticated");
                        notifyResult();
                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger.d("PGS has exception");
            notifyResult();
        }
    }

    /**
     * @param name   用户显示的名字
     * @param userId 唯一标识
     */
    public void requestToken(GamesSignInClient gamesSignInClient, String userId, String name) {
        // The second argument false asks for a server auth code without forcing a token refresh.
        // On success the code is kept in newToken before dispatch; for example, with type 3 this
        // leads to reLogin(newToken, playerId, name, "", "").
        gamesSignInClient.requestServerSideAccess(googleClientId, false).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                newToken = task.getResult();
                businessProcess(userId, name, "", "");
            } else {
                notifyResult();
            }
        });
    }

    /**
     * Logs in as identity 12 on channel "gpg". Listeners always receive "gpg" rather than the
     * callback's channel, and a cancel is ignored.
     */
    private void reLogin(String token, String userId, String name, String extra, String email) {
        ElvaTorSDK.getInstance().loginByThird(token, userId, name, extra, email, 12, "gpg", payload_token, new OnLoginListener() {
            @Override
            public void onLoginSucceed(String channel, AccountInfo info) {
                enterUserId = "";
                List<IElvaTorListener> items = ElvaTorSDK.getInstance().getElvaTorListeners();
                // The loop holds the list's monitor, so any code that locks the same list cannot
                // change it partway through.
                synchronized (items) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).loginSuccess("gpg", info);
                    }
                }
            }

            @Override
            public void onLoginFailed(String channel, int errorCode, String errorMsg) {
                List<IElvaTorListener> items = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (items) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).loginFailed(errorCode, "gpg", errorMsg);
                    }
                }
            }

            @Override
            public void onLoginCancel(String channel) {

            }
        });
    }

    /**
     * Verifies the Play Games account with an empty payload. On success it stores userId in
     * enterUserId for the later type-5 fallback login, then tells every listener.
     */
    private void reVerify(String token, String userId, String name, String extra, String email) {
        ElvaTorSDK.getInstance().verifyAccount(token, userId, name, extra, email, 12, "gpg", "", new OnVerifyAccountListener() {

            @Override
            public void onLoginSucceed(String channel, AccountInfo info) {
                enterUserId = userId;
                List<IElvaTorListener> items = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (items) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).verifySuccess("gpg", info);
                    }
                }
            }

            @Override
            public void onLoginCancel(String channel) {

            }

            @Override
            public void onLoginFailed(String channel, int errorCode, String errorMsg) {
                List<IElvaTorListener> items = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (items) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).verifyFailed(errorCode, errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Runs only after a server auth code was obtained. Each type takes one branch, and a type not
     * listed here does nothing.
     */
    private void businessProcess(String userId, String name, String extra, String email) {
        if (type == 1) {//绑定
            // The bind info is recorded before the request is sent, so it is already set even if
            // the bind later fails.
            ThirdData.getInstance().setBindInfo(userId, "gpg", extra);
            AccountInfo accountInfo = ElvaTorSDK.getInstance().getAccountInfo();
            // With no account currently stored in the SDK, the bind is skipped and no listener is
            // called; the unbind and type-6 branches behave the same way.
            if (accountInfo != null) {
                ElvaTorSDK.getInstance().bindThird(accountInfo.getAccount_id(), userId, name, extra, email, 12, newToken, payload_token, new OnBindListener() {

                    @Override
                    public void onBindSuccess(AccountInfo info) {
                        List<IElvaTorListener> items = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (items) {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).bindSuccess(info);
                            }
                        }
                    }

                    @Override
                    public void onBindFailed(int errorCode, String errorMsg) {
                        List<IElvaTorListener> items = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (items) {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).bindFailed(errorCode, errorMsg);
                            }
                        }
                    }
                });
            }
        } else if (type == 3) {//正常登录
            reLogin(newToken, userId, name, extra, email);
        } else if (type == 4) {//验证账号
            reVerify(newToken, userId, name, extra, email);
        } else if (type == 9) {//Build方式
            // Types 9 and 7 hand the code and player to login_PGS, differing only in the boolean:
            // true for 9 and false for 7.
            ElvaTorSDK.getInstance().login_PGS(newToken, true, "", "", "", name, userId);
        } else if (type == 7) {//绑定Build用户
            ElvaTorSDK.getInstance().login_PGS(newToken, false, "", "", "", name, userId);
        } else if (type == 8) {//切换登录
            // Unlike type 5, type 8 ran a fresh sign-in, so newToken is current. An email account
            // is switched through loginByEmailV2, using the credentials held by ThirdEmail
            // together with the new code.
            if (identity_type == 12 && "gpg".equals(tChannel)) {
                Logger.d("通过PGS切换登录!!");
                ElvaTorSDK.getInstance().switchLogin(newToken, newToken, payload_token, identity_type, tChannel);
            } else if (identity_type == 10 && "email".equals(tChannel)) {
                ElvaTorSDK.getInstance().loginByEmailV2(ThirdEmail.getInstance().getEmail(), ThirdEmail.getInstance().getPassword(), newToken, 12);
            } else {
                Logger.d("通过非PGS切换登录!!");
                ElvaTorSDK.getInstance().switchLogin(newToken, thirdToken, payload_token, identity_type, tChannel);
            }
        } else if (type == 2) {//解绑
            AccountInfo accountInfo = ElvaTorSDK.getInstance().getAccountInfo();
            if (accountInfo != null) {
                ElvaTorSDK.getInstance().unbindThird(accountInfo.getAccount_id(), userId, name, extra, email, 12, newToken, payload_token, new OnBindListener() {

                    @Override
                    public void onBindSuccess(AccountInfo info) {
                        // When the response names an unbound user ID, that key is removed from
                        // shared preferences before the listeners hear of the success.
                        if (!TextUtils.isEmpty(info.getUnbind_userid())) {
                            ElvaTorUtil.removeToSharedPreferences(mActivity, info.getUnbind_userid());
                        }
                        List<IElvaTorListener> items = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (items) {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).unBindSuccess(info);
                            }
                        }
                    }

                    @Override
                    public void onBindFailed(int errorCode, String errorMsg) {
                        List<IElvaTorListener> items = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (items) {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).unBindFailed(errorCode, errorMsg);
                            }
                        }
                    }
                });
            }
        } else if (type == 6) {
            AccountInfo accountInfo = ElvaTorSDK.getInstance().getAccountInfo();
            if (accountInfo != null) {
                // Sends the same bindThird request as type 1, but records nothing in ThirdData,
                // and its failure callback is empty.
                ElvaTorSDK.getInstance().bindThird(accountInfo.getAccount_id(), userId, name, extra, email, 12, newToken, payload_token, new OnBindListener() {

                    @Override
                    public void onBindSuccess(AccountInfo info) {
                        List<IElvaTorListener> items = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (items) {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).bindSuccess(info);
                            }
                        }
                    }

                    @Override
                    public void onBindFailed(int errorCode, String errorMsg) {
                    }
                });
            }
        }
    }

    /**
     * Fallback and error path for every failure above. Types 9 and 7 build an account instead, and
     * type 8 logs in again with the earlier account's stored credentials without Play Games.
     */
    private void notifyResult() {
        Logger.e("本次业务type=" + type);
        if (type == 9) {//Build方式
            ElvaTorSDK.getInstance().buildAccount(true);
            return;
        } else if (type == 7) {//绑定Build用户
            ElvaTorSDK.getInstance().buildAccount(false);
            return;
        } else if (type == 8) {
            // An email account logs in with the ThirdEmail credentials; any other channel replays
            // the stored third-party token, identity type and channel.
            if ("email".equals(tChannel)) {
                ElvaTorSDK.getInstance().loginByEmail(ThirdEmail.instance.getEmail(), ThirdEmail.instance.getPassword());
            } else {
                ElvaTorSDK.getInstance().loginByThird(thirdToken, "", "", "", "", identity_type, tChannel, payload_token, new OnLoginListener() {
                    @Override
                    public void onLoginSucceed(String channel, AccountInfo info) {
                        List<IElvaTorListener> items = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (items) {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).loginSuccess(channel, info);
                            }
                        }
                    }

                    @Override
                    public void onLoginFailed(String channel, int errorCode, String errorMsg) {
                        List<IElvaTorListener> items = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (items) {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).loginFailed(errorCode, channel, errorMsg);
                            }
                        }
                    }

                    @Override
                    public void onLoginCancel(String channel) {
                        List<IElvaTorListener> items = ElvaTorSDK.getInstance().getElvaTorListeners();
                        synchronized (items) {
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).cancelLogin();
                            }
                        }
                    }
                });
            }
            return;
        }
        // Only types 1, 2, 3 and 4 get a failure callback, each with code 2002; for types 5, 6 or
        // any other value, the loop calls no listener.
        List<IElvaTorListener> items = ElvaTorSDK.getInstance().getElvaTorListeners();
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                if (type == 1) {
                    items.get(i).bindFailed(2002, "google games service has exception");
                } else if (type == 3) {
                    items.get(i).loginFailed(2002, "gpg", "google games service has exception");
                } else if (type == 2) {
                    items.get(i).unBindFailed(2002, "google games service has exception");
                } else if (type == 4) {
                    items.get(i).verifyFailed(2002, "google games service has exception");
                }
            }
        }
    }
}
