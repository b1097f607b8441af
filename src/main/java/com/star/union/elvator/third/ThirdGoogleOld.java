/*
 * Drives Google sign-in for bind, unbind, login and account verification, then forwards each
 * outcome to the SDK's listeners. init builds a GoogleSignInClient from a manifest id. login
 * records the requested type and, for most types, calls signOut, which opens the sign-in screen
 * with request code 9001. The host activity must forward results to onActivityResult, which passes
 * the account to handleSignInResult, where the stored type picks bind, unbind, login, verify or
 * the ThirdGPG path. The singleton keeps the activity, the last ID token and the verified user id
 * between calls, so a type 5 login can reuse them without a new sign-in.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.star.union.network.ErrorCode;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.interfaces.OnBindListener;
import com.star.union.network.plugin.interfaces.OnLoginListener;
import com.star.union.network.plugin.interfaces.OnVerifyAccountListener;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.util.List;
import java.util.concurrent.Executors;

public class ThirdGoogleOld {

    /**
     * Single shared object, created lazily under the class lock, so every caller sees the same
     * type, token and activity state.
     */
    private static ThirdGoogleOld instance;
    /**
     * Activity given to init; used for the services check, for starting the sign-in screen and for
     * SharedPreferences writes.
     */
    private Activity mActivity;
    /**
     * ID token from the last successful sign-in; reused by a type 5 login and saved by reLogin and
     * reVerify.
     */
    private String newToken;

    public synchronized static ThirdGoogleOld getInstance() {
        if (instance == null) {
            instance = new ThirdGoogleOld();
        }
        return instance;
    }

    /**
     * Must run before login or signOut, since only this method assigns mGoogleSignInClient; if
     * Play services are unavailable or the manifest id is empty, it returns early and leaves the
     * client unset.
     */
    public void init(Activity activity) {
        mActivity = activity;
        if (!isGooglePlayServicesAvailable(mActivity)) {
            Logger.d("google service is not available");
            return;
        }

        String googleAppId = ElvaTorUtil.readMetaDataFromApplication(activity, "com.elvator.sdk.google_APP_ID");
        if (TextUtils.isEmpty(googleAppId)) {
            Logger.d("请在AndroidManifest.xml配置com.elvator.sdk.google_APP_ID的值");
            return;
        }
        // Requests the email and an ID token for the configured id, so handleSignInResult can read
        // getEmail and getIdToken.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(googleAppId)
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    /**
     * User id saved by a successful reVerify and passed to reLogin on a type 5 login; a reLogin
     * success sets it back to empty.
     */
    private String enterUserId;
    /**
     * Operation requested by the last login call, read again when the sign-in result arrives, so a
     * new login call before that result changes how the result is handled.
     */
    private int type;

    public void login(int loginType) {
        this.type = loginType;
        if (!ThirdGoogleOld.isGooglePlayServicesAvailable(mActivity)) {
            List<IElvaTorListener> list = ElvaTorSDK.getInstance().getElvaTorListeners();
            // Iterating under the list's lock keeps other code that locks the same list from
            // changing it mid-loop; every listener broadcast in this class follows this pattern.
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    // Without Play services, each listener gets the failure callback matching the
                    // type; types 4 and 5 return here with no callback.
                    if (type == 1) {
                        list.get(i).bindFailed(ErrorCode.Server.GOOGLE_SERVICE_IS_NOT_Available.code, ErrorCode.Server.GOOGLE_SERVICE_IS_NOT_Available.msg);
                    } else if (type == 3) {//登录
                        list.get(i).loginFailed(ErrorCode.Server.GOOGLE_SERVICE_IS_NOT_Available.code, "google", ErrorCode.Server.GOOGLE_SERVICE_IS_NOT_Available.msg);
                    } else if (type == 2) {
                        list.get(i).unBindFailed(ErrorCode.Server.GOOGLE_SERVICE_IS_NOT_Available.code, ErrorCode.Server.GOOGLE_SERVICE_IS_NOT_Available.msg);
                    } else if (type == 8) {
                        list.get(i).loginFailed(ErrorCode.Server.GOOGLE_SERVICE_IS_NOT_Available.code, "google", ErrorCode.Server.GOOGLE_SERVICE_IS_NOT_Available.msg);
                    }
                }
            }
            return;
        }
        // Type 5 skips the sign-in screen and logs in with the token and user id kept from an
        // earlier reVerify, through ThirdGPG when the SDK supports it.
        if (type == 5) {
            if (ElvaTorSDK.getInstance().isSupportPgs()) {
                ThirdGPG.getInstance().setThirdParam(newToken, 2, "google", "");
                ThirdGPG.getInstance().login(8);
            } else {
                reLogin(newToken, enterUserId);
            }

        }
        // Types 1, 2, 3, 4 and 8 start a fresh sign-in whose result comes back through
        // onActivityResult.
        if (type == 1 || type == 3 || type == 4 || type == 2 || type == 8) {
            signOut();
        }
    }

    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Clears the current Google session, then, on a new single-thread executor, starts the sign-in
     * activity once sign-out completes, without checking whether the sign-out task succeeded.
     */
    public void signOut() {
        // Google sign out
        mGoogleSignInClient.signOut().addOnCompleteListener(Executors.newSingleThreadExecutor(),
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                        // The request code 9001 must match the value onActivityResult checks, or
                        // the result is never handled.
                        mActivity.startActivityForResult(signInIntent, 9001);
                    }
                });
    }

    /**
     * Any status other than ConnectionResult.SUCCESS, such as a missing or outdated Play services
     * install, counts as unavailable.
     */
    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }


    /**
     * Must be called from the host activity's onActivityResult; results with any other request
     * code are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9001) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when the sign-in failed or was cancelled, which sends
            // control to the catch below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // If the account carries no Account object, no listener is told anything.
            if (null != account.getAccount()) {
                newToken = account.getIdToken();
                String userId = account.getId();
                // Records the Google user id and email under the provider name before the
                // type-specific step runs.
                ThirdData.getInstance().setBindInfo(userId, "google", account.getEmail());
                if (type == 1) {
                    AccountInfo accountInfo = ElvaTorSDK.getInstance().getAccountInfo();
                    // Binding needs a logged-in SDK account; without one, the method returns with
                    // no callback.
                    if (null == accountInfo) return;
                    ElvaTorSDK.getInstance().bindThird(accountInfo.getAccount_id(), userId, "", "", "", 2, account.getIdToken(), "", new OnBindListener() {
                        @Override
                        public void onBindSuccess(AccountInfo accountInfo) {
                            List<IElvaTorListener> list = ElvaTorSDK.getInstance().getElvaTorListeners();
                            synchronized (list) {
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).bindSuccess(accountInfo);
                                }
                            }
                        }

                        @Override
                        public void onBindFailed(int code, String errorMsg) {
                            List<IElvaTorListener> list = ElvaTorSDK.getInstance().getElvaTorListeners();
                            synchronized (list) {
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).bindFailed(code, errorMsg);
                                }
                            }

                        }
                    });
                } else if (type == 3) {//登录
                    reLogin(newToken, userId);
                } else if (type == 8) {
                    // Type 8 hands the token to ThirdGPG, and its login(8) finishes the flow
                    // instead of reLogin.
                    ThirdGPG.getInstance().setThirdParam(newToken, 2, "google", "");
                    ThirdGPG.getInstance().login(8);
                } else if (type == 4) {//校验
                    reVerify(newToken, userId);
                } else if (type == 2) {

                    AccountInfo accountInfo = ElvaTorSDK.getInstance().getAccountInfo();
                    if (null == accountInfo) {
                        return;
                    }

                    ElvaTorSDK.getInstance().unbindThird(accountInfo.getAccount_id(), userId, "", "", "", 2, newToken, "", new OnBindListener() {
                        @Override
                        public void onBindSuccess(AccountInfo accountInfo) {
                            if (!TextUtils.isEmpty(accountInfo.getUnbind_userid())) {
                                // reLogin and reVerify save the token keyed by Google user id, so
                                // removing the returned unbind user id drops that stored entry.
                                ElvaTorUtil.removeToSharedPreferences(mActivity, accountInfo.getUnbind_userid());
                            }
                            List<IElvaTorListener> list = ElvaTorSDK.getInstance().getElvaTorListeners();
                            synchronized (list) {
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).unBindSuccess(accountInfo);
                                }
                            }
                        }

                        @Override
                        public void onBindFailed(int code, String errorMsg) {
                            List<IElvaTorListener> list = ElvaTorSDK.getInstance().getElvaTorListeners();
                            synchronized (list) {
                                for (int i = 0; i < list.size(); i++) {
                                    list.get(i).unBindFailed(code, errorMsg);
                                }
                            }
                        }
                    });

                }
            }

        } catch (ApiException e) {
            List<IElvaTorListener> list = ElvaTorSDK.getInstance().getElvaTorListeners();
            int code = e.getStatusCode();
            String errorMsg = e.getMessage();
            synchronized (list) {

                // Status 12501 is handled as a user cancel and maps to the cancel callback for the
                // type; any other code goes to the matching failed callback with the exception
                // message.
                if (12501 == code) {
                    for (int i = 0; i < list.size(); i++) {
                        if (type == 1) {
                            list.get(i).cancelBind();
                        } else if (type == 3) {//登录
                            list.get(i).cancelLogin();
                        } else if (type == 2) {
                            list.get(i).cancelUnBind();
                        } else if (type == 8) {
                            list.get(i).cancelLogin();
                        } else if (type == 4) {
                            list.get(i).verifyCancel();
                        }
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        if (type == 1) {
                            list.get(i).bindFailed(code, errorMsg);
                        } else if (type == 3) {
                            list.get(i).loginFailed(code, "google", errorMsg);
                        } else if (type == 2) {
                            list.get(i).unBindFailed(code, errorMsg);
                        } else if (type == 8) {
                            list.get(i).loginFailed(code, "google", errorMsg);
                        } else if (type == 4) {
                            list.get(i).verifyFailed(code, errorMsg);
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs in on the SDK backend with the Google ID token and user id; on success, stores newToken
     * under the Google user id in SharedPreferences and notifies every listener.
     */
    private void reLogin(String id_token, final String userId) {
        ElvaTorSDK.getInstance().loginByThird(id_token, userId, "", "", "", 2, "google", "", new OnLoginListener() {
            @Override
            public void onLoginSucceed(String userId1, AccountInfo accountInfo) {
                // Saves the newToken field rather than id_token; on both the type 3 and type 5
                // paths, reLogin is called with newToken, so the two hold the same value.
                ElvaTorUtil.saveDataToSharedPreferences(mActivity, userId, newToken);
                // From here on, a type 5 login passes an empty user id until reVerify succeeds
                // again.
                enterUserId = "";//用户成功进入游戏后再进行清空
                List<IElvaTorListener> list = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (list) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).loginSuccess("google", accountInfo);
                    }
                }
            }

            @Override
            public void onLoginFailed(String from, int errCode, String msg) {
                List<IElvaTorListener> list = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (list) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).loginFailed(errCode, "google", msg);
                    }
                }
            }

            @Override
            public void onLoginCancel(String from) {
                List<IElvaTorListener> list = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (list) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).cancelLogin();
                    }
                }
            }
        });
    }

    /**
     * Verifies the Google account on the SDK backend; on success, saves the token, keeps the user
     * id in enterUserId for a later type 5 login and hands the token to ThirdGoogleAuth.
     */
    private void reVerify(String id_token, final String userId) {
        ElvaTorSDK.getInstance().verifyAccount(id_token, userId, "", "", "", 2, "google", "", new OnVerifyAccountListener() {
            @Override
            public void onLoginSucceed(String userId1, AccountInfo accountInfo) {
                ElvaTorUtil.saveDataToSharedPreferences(mActivity, userId, newToken);
                enterUserId = userId;
                ThirdGoogleAuth.Companion.getInstance().setAuthToken(newToken);
                List<IElvaTorListener> list = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (list) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).verifySuccess("google", accountInfo);
                    }
                }
            }

            @Override
            public void onLoginFailed(String from, int errCode, String msg) {
                List<IElvaTorListener> list = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (list) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).verifyFailed(errCode, msg);
                    }
                }
            }

            @Override
            public void onLoginCancel(String from) {
                List<IElvaTorListener> list = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (list) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).verifyCancel();
                    }
                }
            }
        });
    }

}
