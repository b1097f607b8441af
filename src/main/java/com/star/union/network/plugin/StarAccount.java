/*
 * Forwards account, payment and SKU requests from the game to one IElvaTorAccount held in a static
 * singleton, and records analytics through ElvaTorEvent around the login paths. init must run
 * first: it creates the implementation and stores the activity that the tracking calls use. Most
 * entry points differ only in the integer mode they hand to account.login: bind 1, unBind 2, login
 * 3, verify 4, enterGame 5 and backgroundBind 6, while loginV2 lets the caller pick it. The
 * switch_account and return_life tracking sits in catch-all blocks, so errors there do not reach
 * the caller.
 */
package com.star.union.network.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.star.union.network.ElvaTorEvent;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.plugin.interfaces.IElvaTorAccount;
import com.star.union.network.plugin.interfaces.OnPayListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton facade over an IElvaTorAccount implementation loaded by class name. Until init
 * succeeds, account calls do nothing, but the tracking calls still fire.
 */
public class StarAccount extends ElvaTorBase {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final StarAccount instance = new StarAccount();
    /**
     * Stays null until init first succeeds; a later failed init leaves the earlier implementation
     * in place.
     */
    private IElvaTorAccount account;
    /**
     * Passed to the trackLogin, trackRegister and trackEvent calls; null before init.
     */
    private Activity mActivity;

    public static StarAccount getInstance() {
        return instance;
    }

    @Override
    public boolean init(String initClassName, Application application, Activity activity) {
        try {
            // The class needs a public no-argument constructor. A missing class, a failed
            // constructor or a type that is not IElvaTorAccount all land in the catch and return
            // false.
            Class cls = Class.forName(initClassName);
            account = (IElvaTorAccount) cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Called outside the try, so an exception from the implementation's own init propagates to
        // the caller.
        account.init(application, activity);
        this.mActivity = activity;
        return true;
    }

    public void login(String type) {
        if (account != null) {
            account.login(type, 3);
        }
        // Login and register events are both recorded on every call, whether or not the login
        // later succeeds.
        ElvaTorEvent.getInstance().trackLogin(mActivity);
        //统计注册登录
        ElvaTorEvent.getInstance().firebaseEvent("login", "", "");
        ElvaTorEvent.getInstance().firebaseEvent("register", "", "");
        ElvaTorEvent.getInstance().trackRegister(mActivity, type);

        try {
            // switch_account is reported only when the SDK already holds account info at the
            // moment this line runs.
            if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                Map<String, Object> param = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    param.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                param.put("time", System.currentTimeMillis());
                ElvaTorEvent.getInstance().trackEvent(mActivity, "switch_account", param);
                //切换账号埋点
                ElvaTorEvent.getInstance().firebaseEvent("switch_account", "account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id + "");

            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Same steps as login, but the mode comes from fromType.
     */
    public void loginV2(String type,int fromType) {
        if (account != null) {
            account.login(type, fromType);
        }
        ElvaTorEvent.getInstance().trackLogin(mActivity);
        //统计注册登录
        ElvaTorEvent.getInstance().firebaseEvent("login", "", "");
        ElvaTorEvent.getInstance().firebaseEvent("register", "", "");
        ElvaTorEvent.getInstance().trackRegister(mActivity, type);

        try {
            if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                //切换账号埋点
                ElvaTorEvent.getInstance().firebaseEvent("switch_account", "account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id + "");
               Map<String, Object> param = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    param.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                param.put("time", System.currentTimeMillis());
                ElvaTorEvent.getInstance().trackEvent(mActivity, "switch_account", param);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Unlike login, this path records no register or Firebase events.
     */
    public void enterGame(String type) {
        if (account != null) {
            account.login(type, 5);
        }

        ElvaTorEvent.getInstance().trackLogin(mActivity);
        try {
            // Tourist entry skips switch_account; for any other type the event is sent even
            // without account info, just without account_id.
            if (!"tourist".equals(type)) {
                Map<String, Object> param = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    param.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                param.put("time", System.currentTimeMillis());
                ElvaTorEvent.getInstance().trackEvent(mActivity, "switch_account", param);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * No tracking on this path.
     */
    public void verify(String type) {
        if (account != null) {
            account.login(type, 4);
        }
    }

    public void backgroundBind(String type) {
        if (account != null) {
            account.login(type, 6);
        }
    }

    /**
     * The return_life event is sent only when an implementation exists, and exceptions from
     * tracking are swallowed.
     */
    public void loginNewAccount() {
        if (account != null) {
            account.loginNewAccount();
            try {
                Map<String, Object> param = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    param.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                param.put("time", System.currentTimeMillis());
                ElvaTorEvent.getInstance().trackEvent(mActivity, "return_life", param);
                ElvaTorEvent.getInstance().firebaseEvent("return_life", "account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id + "");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Binding also goes through account.login and records nothing.
     */
    public void bind(String type) {
        if (account != null) {
            account.login(type, 1);
        }
    }

    public void unBind(String type) {
        if (account != null) {
            account.login(type, 2);
        }
    }

    /**
     * Without an implementation, the call is dropped and the listener is never invoked.
     */
    public void pay(String productId, String cpOrderNumber, String userId, String serverId, String cpOrderInfo, OnPayListener listener) {
        if (account != null) {
            account.pay(productId, cpOrderNumber, userId, serverId, cpOrderInfo, listener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (account != null) {
            account.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void startLoginDialog(Activity activity) {
        if (account != null) {
            account.showLoginDialog(activity);
        }
    }

    public void onResume() {
        if (account != null) {
            account.onResume();
        }
    }

    public boolean isBindChannel(String type) {
        // Maps a channel name to the id that IElvaTorAccount expects. Unknown names map to 0.
        // The comparison is case sensitive.
        int channelId;
        // For example, "vk" gives 11, while "Google" gives 0 because of the case-sensitive match.
        if ("google".equals(type)) {
            channelId = 2;
        } else if ("facebook".equals(type)) {
            channelId = 3;
        } else if ("vk".equals(type)) {
            channelId = 11;
        } else if ("gpg".equals(type)) {
            channelId = 12;
        } else if ("line".equals(type)) {
            channelId = 5;
        } else if ("email".equals(type)) {
            channelId = 10;
        } else if ("twitter".equals(type)) {
            channelId = 6;
        } else {
            channelId = 0;
        }

        if (account != null) {
            return account.isBindChannel(channelId);
        }
        // Returns false when init has not succeeded.
        return false;
    }

    public void loadSkuList(List<String> skuList) {
        if (account != null) {
            account.loadAllSku(skuList);
        }
    }

    /**
     * Same as the one-argument form, but passes skuType through to loadAllSku.
     */
    public void loadSkuList(List<String> skuList, String skuType) {
        if (account != null) {
            account.loadAllSku(skuList, skuType);
        }
    }

    public void loadSubList(List<String> productIdList) {
        if (account != null) {
            account.loadSubsDetail(productIdList);
        }
    }

}
