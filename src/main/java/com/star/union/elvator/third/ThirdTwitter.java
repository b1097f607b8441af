/*
 * Runs Twitter OAuth through TwitterOauth and routes the resulting access token by an integer type
 * code. Code 1 binds the token to the logged-in account, 2 unbinds it, 3 logs in with it, 4
 * verifies it, and 8 hands it to ThirdGPG for a GPG login; third-party type 6 and the name
 * "twitter" are passed along each time. Type 5 skips OAuth and reuses the token kept from the last
 * successful authorization. Every outcome goes out to the host SDK's IElvaTorListener list while
 * that list's monitor is held. init must supply the Activity before any OAuth-based type is
 * requested.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.text.TextUtils;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.interfaces.OnBindListener;
import com.star.union.network.plugin.interfaces.OnLoginListener;
import com.star.union.network.plugin.interfaces.OnVerifyAccountListener;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;
import com.star.union.elvator.Utils.TwitterOauth;

import java.util.List;

/**
 * Singleton that runs Twitter OAuth and then forwards the token to bind, unbind, login, verify or
 * GPG login, reporting results to every registered IElvaTorListener.
 */
public class ThirdTwitter {
    private static ThirdTwitter instance;
    /**
     * Passed to TwitterOauth and used as the Context when clearing stored unbind data. It is null
     * until init is called.
     */
    private Activity mActivity;

    public static synchronized ThirdTwitter getInstance() {
        if (instance == null) {
            instance = new ThirdTwitter();
        }
        return instance;
    }

    public void init(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Last access token from a successful OAuth in this process. It is null before the first
     * success and overwritten by each later one.
     */
    private String newToken;

    /**
     * 1:绑定 2：解绑定 3：登录 4：验证 5：使用已有token登录 8：GPG登录
     */
    public void login(int type) {
        // Type 5 does not start OAuth; it reuses newToken. When isSupportPgs is false, the token
        // goes straight to the Twitter login. Otherwise it is handed to ThirdGPG, as type 8 does
        // after a fresh OAuth.
        if (type == 5) {
            if (!ElvaTorSDK.getInstance().isSupportPgs()) {
                reLogin(newToken, "", "", "", "");
                return;
            }
            ThirdGPG.getInstance().setThirdParam(newToken, 6, "twitter", "");
            ThirdGPG.getInstance().login(8);
        } else {
            // Every other value starts OAuth. Codes other than 1, 2, 3, 4 and 8 do nothing on
            // success and call no listener on failure.
            twitterLogin(type);
        }
    }


    private void twitterLogin(int type) {
        TwitterOauth.getInstance().startOauth(mActivity, new TwitterOauth.TwitterOAuthListener() {
            @Override
            public void onSuccess(String accessToken) {
                Logger.d("Twitter授权成功：" + accessToken + "\ntype:" + type);
                // Stored before dispatch so that a later login(5) can reuse this token.
                newToken = accessToken;
                if (type == 1) {
                    //绑定
                    // Binding is skipped when no account is logged in; no listener is told.
                    AccountInfo bindAccount = ElvaTorSDK.getInstance().getAccountInfo();
                    if (bindAccount == null) {
                        return;
                    }
                    // Binds the token to the current account id as third-party type 6. The server
                    // result reaches each listener as bindSuccess or bindFailed.
                    ElvaTorSDK.getInstance().bindThird(bindAccount.account_id, "", "", "", "", 6, newToken, "", new OnBindListener() {
                        @Override
                        public void onBindSuccess(AccountInfo accountInfo) {
                            List<IElvaTorListener> mElvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                            // Iterating under the list's monitor keeps this loop from running at
                            // the same time as other code that synchronizes on the same list.
                            synchronized (mElvaTorListeners) {
                                for (int i = 0; i < mElvaTorListeners.size(); i++) {
                                    mElvaTorListeners.get(i).bindSuccess(accountInfo);
                                }
                            }
                        }

                        @Override
                        public void onBindFailed(int code, String msg) {
                            List<IElvaTorListener> mElvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                            synchronized (mElvaTorListeners) {
                                for (int i = 0; i < mElvaTorListeners.size(); i++) {
                                    mElvaTorListeners.get(i).bindFailed(code, msg);
                                }
                            }
                        }
                    });
                } else if (type == 3) {
                    //登录
                    reLogin(newToken, "", "", "", "");
                } else if (type == 4) {
                    //验证
                    reVerify(newToken, "", "", "", "");
                } else if (type == 2) {
                    AccountInfo accountInfo = ElvaTorSDK.getInstance().getAccountInfo();
                    // Like binding, unbinding needs a logged-in account. Without one, nothing is
                    // sent and no listener is called.
                    if (accountInfo != null) {
                        //解绑
                        ElvaTorSDK.getInstance().unbindThird(accountInfo.getAccount_id(), "", "", "", "", 6, newToken, "", new OnBindListener() {
                            @Override
                            public void onBindSuccess(AccountInfo rebindInfo) {
                                // When the server reports an unbound user id, that id's entry is
                                // removed from shared preferences through mActivity before
                                // listeners receive unBindSuccess.
                                if (!TextUtils.isEmpty(rebindInfo.getUnbind_userid())) {
                                    ElvaTorUtil.removeToSharedPreferences(mActivity, rebindInfo.getUnbind_userid());
                                }
                                List<IElvaTorListener> mElvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                                synchronized (mElvaTorListeners) {
                                    for (int i = 0; i < mElvaTorListeners.size(); i++) {
                                        mElvaTorListeners.get(i).unBindSuccess(rebindInfo);
                                    }
                                }
                            }

                            @Override
                            public void onBindFailed(int code, String msg) {
                                List<IElvaTorListener> mElvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                                synchronized (mElvaTorListeners) {
                                    for (int i = 0; i < mElvaTorListeners.size(); i++) {
                                        mElvaTorListeners.get(i).unBindFailed(code, msg);
                                    }
                                }
                            }
                        });
                    }

                } else if (type == 8) {
                    //GPG登录
                    ThirdGPG.getInstance().setThirdParam(newToken, 6, "twitter", "");
                    ThirdGPG.getInstance().login(8);
                }
            }

            @Override
            public void onFail(Integer code, String msg) {
                Logger.d("Twitter授权失败-code：" + code + "\nmsg:" + msg + "\ntype:" + type);
                List<IElvaTorListener> mElvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (mElvaTorListeners) {
                    // A code of -99 is treated as the user cancelling. Each listener gets the
                    // cancel callback for the type, and type 8 is reported as cancelLogin, the
                    // same as type 3.
                    if (-99 == code) {
                        for (int i = 0; i < mElvaTorListeners.size(); i++) {
                            //绑定取消#解绑取消#登录取消#验证取消#GPG登录取消
                            if (type == 1) {
                                mElvaTorListeners.get(i).cancelBind();
                            } else if (type == 3) {
                                mElvaTorListeners.get(i).cancelLogin();
                            } else if (type == 4) {
                                mElvaTorListeners.get(i).verifyCancel();
                            } else if (type == 2) {
                                mElvaTorListeners.get(i).cancelUnBind();
                            } else if (type == 8) {
                                mElvaTorListeners.get(i).cancelLogin();
                            }
                        }
                    } else {
                        // Any other failure is reported with the fixed code 104 instead of the
                        // OAuth code, while msg is passed through. Types 3 and 8 both become
                        // loginFailed with "twitter".
                        for (int i = 0; i < mElvaTorListeners.size(); i++) {
                            if (type == 1) {
                                mElvaTorListeners.get(i).bindFailed(104, msg);
                            } else if (type == 3) {
                                mElvaTorListeners.get(i).loginFailed(104, "twitter", msg);
                            } else if (type == 4) {
                                mElvaTorListeners.get(i).verifyFailed(104, msg);
                            } else if (type == 2) {
                                mElvaTorListeners.get(i).unBindFailed(104, msg);
                            } else if (type == 8) {
                                mElvaTorListeners.get(i).loginFailed(104, "twitter", msg);
                            }
                        }
                    }
                }
            }
        });
    }

    //登录
    private void reLogin(String ThirdAccessToken, String runtime, String name, String url, String img) {
        // Logs in with the token as third-party type 6 named "twitter". The runtime, name, url and
        // img arguments are passed as given; the callers here pass empty strings.
        ElvaTorSDK.getInstance().loginByThird(ThirdAccessToken, runtime, name, url, img, 6, "twitter", "", new OnLoginListener() {
            @Override
            public void onLoginSucceed(String from, AccountInfo accountInfo) {
                List<IElvaTorListener> mElvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (mElvaTorListeners) {
                    for (int i = 0; i < mElvaTorListeners.size(); i++) {
                        mElvaTorListeners.get(i).loginSuccess("twitter", accountInfo);
                    }
                }
            }

            @Override
            public void onLoginFailed(String from, int code, String msg) {
                List<IElvaTorListener> mElvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (mElvaTorListeners) {
                    for (int i = 0; i < mElvaTorListeners.size(); i++) {
                        mElvaTorListeners.get(i).loginFailed(code, "twitter", msg);
                    }
                }
            }

            // A cancel from loginByThird is not passed on, so listeners receive neither
            // cancelLogin nor loginFailed in that case.
            @Override
            public void onLoginCancel(String from) {

            }
        });
    }

    //认证
    private void reVerify(String ThirdAccessToken, String runtime, String name, String url, String img) {
        // Uses the same argument layout as reLogin but calls verifyAccount, mapping success and
        // failure to verifySuccess and verifyFailed.
        ElvaTorSDK.getInstance().verifyAccount(ThirdAccessToken, runtime, name, url, img, 6, "twitter", "", new OnVerifyAccountListener() {
            @Override
            public void onLoginSucceed(String from, AccountInfo accountInfo) {
                List<IElvaTorListener> mElvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (mElvaTorListeners) {
                    for (int i = 0; i < mElvaTorListeners.size(); i++) {
                        mElvaTorListeners.get(i).verifySuccess("twitter", accountInfo);
                    }
                }
            }

            @Override
            public void onLoginFailed(String from, int code, String msg) {
                List<IElvaTorListener> mElvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (mElvaTorListeners) {
                    for (int i = 0; i < mElvaTorListeners.size(); i++) {
                        mElvaTorListeners.get(i).verifyFailed(code, msg);
                    }
                }
            }

            // A cancel from the verify call is not passed on to listeners.
            @Override
            public void onLoginCancel(String from) {

            }
        });
    }
}
