package com.star.union.elvator.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.interfaces.OnBindListener;
import com.star.union.network.plugin.interfaces.OnLoginListener;
import com.star.union.network.plugin.interfaces.OnVerifyAccountListener;
import com.star.union.network.utils.ElvaTorUtil;
import com.star.union.network.utils.Logger;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.Collections;
import java.util.List;

/**
 * VK SDK 登录（vk 渠道）：1 绑定 2 解绑 3 登录 4 验证 5 使用已有token登录 8 GPG登录
 */
public class ThirdVK {
    private static ThirdVK instance;
    private Activity activity;
    private String newToken;
    /**
     * Set by a successful verify and cleared by a successful login. Type 5 logs in with it and the
     * last VK token.
     */
    private String enterUserId = "";
    /**
     * The login type in progress. The VK result callback uses it to pick the listener methods.
     */
    private int type;

    public static synchronized ThirdVK getInstance() {
        if (instance == null) {
            instance = new ThirdVK();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void login(int type) {
        this.type = type;
        // Without the VK SDK on the classpath, the call only logs and never reaches any listener.
        if (!ElvaTorUtil.isPresent("com.vk.api.sdk.VK")) {
            Log.e("ElvaTorSDK", "严重警告：没有找到vk相关的依赖，相关服务不可用！！！！");
            return;
        }
        // Type 5 skips the VK page and reuses the token already held. It goes through GPG only
        // when isSupportPgs is true.
        if (type == 5) {
            if (!ElvaTorSDK.getInstance().isSupportPgs()) {
                reLogin(newToken, enterUserId);
                return;
            }
            ThirdGPG.getInstance().setThirdParam(newToken, 11, "vk", "");
            ThirdGPG.getInstance().login(8);
        } else {
            // Every other type opens the VK login. The result comes back through onActivityResult.
            VK.login(activity, Collections.singletonList(VKScope.EMAIL));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // init must have been called, or the VK result is dropped.
        if (activity == null || !ElvaTorUtil.isPresent("com.vk.api.sdk.VK")) {
            return;
        }
        VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken token) {
                // The token is kept for the follow-up calls and for a later type 5 login.
                newToken = token.getAccessToken();
                businessProcess(String.valueOf(token.getUserId()));
            }

            @Override
            public void onLoginFailed(int errorCode) {
                Logger.d("vk登录失败：" + errorCode);
                List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                boolean cancel = errorCode == VKAuthCallback.AUTH_CANCELED;
                // Listeners are read under the list's own lock, as in every loop here.
                synchronized (listeners) {
                    for (int i = 0; i < listeners.size(); i++) {
                        // Each type gets its own cancel or failure method. Types 5 and others not
                        // listed get no callback.
                        if (type == 1) {
                            if (cancel) listeners.get(i).cancelBind(); else listeners.get(i).bindFailed(104, "vk login failed");
                        } else if (type == 2) {
                            if (cancel) listeners.get(i).cancelUnBind(); else listeners.get(i).unBindFailed(104, "vk login failed");
                        } else if (type == 3 || type == 8) {
                            if (cancel) listeners.get(i).cancelLogin(); else listeners.get(i).loginFailed(104, "vk", "vk login failed");
                        } else if (type == 4) {
                            if (cancel) listeners.get(i).verifyCancel(); else listeners.get(i).verifyFailed(104, "vk login failed");
                        }
                    }
                }
            }
        });
    }

    private void businessProcess(String userId) {
        AccountInfo accountInfo = ElvaTorSDK.getInstance().getAccountInfo();
        // Bind and unbind need a logged-in account. Without one, types 1 and 2 do nothing.
        if (type == 1 && accountInfo != null) {
            ThirdData.getInstance().setBindInfo(userId, "vk", "");
            ElvaTorSDK.getInstance().bindThird(accountInfo.getAccount_id(), userId, "", "", "", 11, newToken, "", new OnBindListener() {
                @Override
                public void onBindSuccess(AccountInfo info) {
                    notifyBind(info, 0, null);
                }

                @Override
                public void onBindFailed(int code, String msg) {
                    notifyBind(null, code, msg);
                }
            });
        } else if (type == 2 && accountInfo != null) {
            ElvaTorSDK.getInstance().unbindThird(accountInfo.getAccount_id(), userId, "", "", "", 11, newToken, "", new OnBindListener() {
                @Override
                public void onBindSuccess(AccountInfo info) {
                    // After an unbind, the saved entry under the unbound user id is removed when
                    // the server names one.
                    if (!TextUtils.isEmpty(info.getUnbind_userid())) {
                        ElvaTorUtil.removeToSharedPreferences(activity, info.getUnbind_userid());
                    }
                    notifyUnBind(info, 0, null);
                }

                @Override
                public void onBindFailed(int code, String msg) {
                    notifyUnBind(null, code, msg);
                }
            });
        } else if (type == 3) {
            reLogin(newToken, userId);
        } else if (type == 4) {
            reVerify(newToken, userId);
        } else if (type == 8) {
            ThirdGPG.getInstance().setThirdParam(newToken, 11, "vk", "");
            ThirdGPG.getInstance().login(8);
        }
    }

    private void notifyBind(AccountInfo info, int code, String msg) {
        List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                // A null info means failure, so a bind result is always either success or failure.
                if (info != null) listeners.get(i).bindSuccess(info); else listeners.get(i).bindFailed(code, msg);
            }
        }
    }

    private void notifyUnBind(AccountInfo info, int code, String msg) {
        List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                if (info != null) listeners.get(i).unBindSuccess(info); else listeners.get(i).unBindFailed(code, msg);
            }
        }
    }

    private void reLogin(String token, String userId) {
        ElvaTorSDK.getInstance().loginByThird(token, userId, "", "", "", 11, "vk", "", new OnLoginListener() {
            @Override
            public void onLoginSucceed(String from, AccountInfo accountInfo) {
                // Cleared on login, so a later type 5 no longer reuses a verified user id.
                enterUserId = "";
                List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (listeners) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).loginSuccess("vk", accountInfo);
                    }
                }
            }

            @Override
            public void onLoginFailed(String from, int code, String msg) {
                List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (listeners) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).loginFailed(code, "vk", msg);
                    }
                }
            }

            @Override
            public void onLoginCancel(String from) {
            }
        });
    }

    private void reVerify(String token, String userId) {
        ElvaTorSDK.getInstance().verifyAccount(token, userId, "", "", "", 11, "vk", "", new OnVerifyAccountListener() {
            @Override
            public void onLoginSucceed(String from, AccountInfo accountInfo) {
                // The verified user id is kept for a later type 5 login.
                enterUserId = userId;
                List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (listeners) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).verifySuccess("vk", accountInfo);
                    }
                }
            }

            @Override
            public void onLoginFailed(String from, int code, String msg) {
                List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (listeners) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).verifyFailed(code, msg);
                    }
                }
            }

            @Override
            public void onLoginCancel(String from) {
            }
        });
    }
}
