/*
 * Connects a Unity game to the ElvaTor account, payment, advertising, push-token, image-picking
 * and analytics calls through an abstract activity that the game's own activity extends. Unity
 * calls the public methods here by name, and they forward to StarAccount, ElvaTorSDK, ElvaTorAd,
 * ThirdFB, PictureSelector or DataUtil. Asynchronous results come back through the shared listener
 * field, the per-payment listener, the token listener or onActivityResult, and each of these
 * reaches Unity only through callUnityFunc. callUnityFunc sends to the game object named by
 * setUnityGameObjectName, so that name must be set before any result can arrive. Account, login,
 * bind and payment requests show one reused loading dialog that the result handlers dismiss. The
 * listener is registered only inside requestInit, and requestDebug and setPackageName must run
 * before requestInit for their values to be used there.
 */
package com.star.union.starunion.unity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.star.union.network.AdConstants;
import com.star.union.network.ElvaTorEvent;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.entity.response.GoodIds;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.StarAccount;
import com.star.union.network.plugin.ElvaTorAd;
import com.star.union.network.plugin.interfaces.OnPayListener;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;
import com.star.union.starunion.account.LoadingDialog;
import com.star.union.starunion.data.DataUtil;
import com.star.union.starunion.image.PictureBean;
import com.star.union.starunion.image.PictureSelector;
import com.star.union.starunion.third.ThirdFB;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for the game's Unity activity; it owns the callback target name, the loading
 * dialog and the payment guard state that the request methods and callbacks below share.
 */
@SuppressLint("NewApi")
public abstract class StarUnityPlayerActivity extends UnityPlayerActivity {

    /**
     * Stays null until setUnityGameObjectName runs; while it is null or empty, callUnityFunc logs
     * each result and drops it instead of sending it.
     */
    private String gameObjectName;//unity回调对象
    /**
     * Created by the first showProgress call and reused after that; closeProgress only dismisses
     * it, so later calls show the same instance again.
     */
    private LoadingDialog loadingDialog;
    /**
     * Static, so it is shared by every instance of this activity; only isFastClick reads or writes
     * it, and it starts at 0.
     */
    private static long lastClickTime;

    /**
     * Handed to ElvaTorSDK.setDebug only inside requestInit, so a value changed by requestDebug
     * after init is not pushed to the SDK by this class.
     */
    private boolean isDebug = false;
    /**
     * 8 * 1000 gives an 8000 millisecond window for isFastClick.
     */
    private static final int FAST_CLICK_DELAY_TIME = (int) (8 * 1000);
    /**
     * Set to false when requestPay starts a payment and back to true by each of the three
     * OnPayListener outcomes; together with LAST_PAY_TIME it forms the repeat-payment guard.
     */
    private boolean is_pay_end = true;
    /**
     * Wall-clock milliseconds at which the last accepted requestPay started; rejected requests do
     * not update it.
     */
    private long LAST_PAY_TIME = 0;
    /**
     * Optional override for getSignTure; when it is empty, the current process name is used as the
     * package name.
     */
    private String packageName;
    private byte[] head_resource;


    //PlayState
    public final static String LOADED = "loaded";
    /**
     * These strings are the values of the "state" field inside the data object sent with
     * onRewardLoadStateChanged and onRewardPlayStateChanged, so Unity compares against these exact
     * texts.
     */
    public static final String LOADING = "loading";
    public static final String LOAD_FAILED = "load_failed";
    public static final String PLAY_CLOSE = "play_close";
    public static final String PLAY_END = "play_end";
    public static final String PLAY_FAILED = "play_failed";
    public static final String PLAY_SUCCESS = "play_success";
    public static final String PLAY_USER_REWARD = "play_user_reward";

    /**
     * The single SDK listener, installed by requestInit. Most callbacks dismiss the loading dialog
     * first, then send a JSON string or an empty string to a fixed Unity method name. Several also
     * record an analytics event inside their own Throwable catch, so a tracking failure stays
     * inside the callback.
     */
    private IElvaTorListener listener = new IElvaTorListener() {
        @Override
        public void onInit(int result, String msg) {
            // Only result 20000 counts as success; every other code routes to onInitFailed, and
            // msg is forwarded unchanged in both cases.
            if (result == 20000) {
                callUnityFunc("onInitSuccess", msg);
            } else {
                callUnityFunc("onInitFailed", msg);
            }
        }

        @Override
        public void loginSuccess(AccountInfo info) {
            // Dismisses the dialog shown by enterGame or requestLogin before Unity is told the
            // outcome.
            closeProgress();
            callUnityFunc("onStarLoginSuccess", info.getDefaultJson());
            try {
                Map<String, Object> params = new HashMap<>();
                // The presence check uses the SDK's stored account, but the logged id is taken
                // from the callback's info argument.
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    params.put("account_id", info.getAccount_id());
                }
                params.put("time", System.currentTimeMillis());
                // Any Throwable from building the map or tracking is caught here, so the Unity
                // message already sent is not affected.
                ElvaTorEvent.getInstance().trackEvent(StarUnityPlayerActivity.this, "loginSuccess", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void loginFailed(int result, String msg) {
            closeProgress();
            try {
                // Failure payloads share one shape: loginFailed(5, "x") sends
                // {"code":5,"message":"x"} to onStarLoginFailed.
                JSONObject object = new JSONObject();
                object.put("code", result);
                object.put("message", msg);
                callUnityFunc("onStarLoginFailed", object.toString());

                Map<String, Object> params = new HashMap<>();
                params.put("error_info", msg);
                params.put("code", result);
                // This tracking shares the JSON block, whose catch covers only JSONException,
                // unlike the separate Throwable-guarded blocks used by the other failure
                // callbacks.
                ElvaTorEvent.getInstance().trackEvent(StarUnityPlayerActivity.this, "loginFailed", params);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void verifySuccess(String channel, AccountInfo info) {
            closeProgress();
            // Success and failure both go to the Unity method verifyResult; Unity tells them apart
            // by the payload, an account JSON versus a code/message object.
            callUnityFunc("verifyResult", info.getDefaultJson());
        }

        @Override
        public void verifyFailed(int result, String msg) {
            closeProgress();
            try {
                JSONObject object = new JSONObject();
                object.put("code", result);
                object.put("message", msg);
                callUnityFunc("verifyResult", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void verifyCancel() {
            closeProgress();
            // Cancel callbacks send an empty string as the parameter because UnitySendMessage
            // always takes a string.
            callUnityFunc("verifyCancel", "");
        }

        @Override
        public void cancelLogin() {
            closeProgress();
            callUnityFunc("onStarCancelLogin", "");
        }

        @Override
        public void bindSuccess(AccountInfo info) {
            closeProgress();
            // The "" + prefix makes the argument a string even when getDefaultJson returns null,
            // in which case Unity receives the four-character text null.
            callUnityFunc("onStarBindSuccess", "" + info.getDefaultJson());

            try {
                Map<String, Object> params = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    params.put("account_id", info.getAccount_id());
                }
                params.put("time", System.currentTimeMillis());
                ElvaTorEvent.getInstance().trackEvent(StarUnityPlayerActivity.this, "bindSuccess", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        @Override
        public void bindFailed(int result, String msg) {
            closeProgress();
            try {
                JSONObject object = new JSONObject();
                object.put("code", result);
                object.put("message", msg);
                // Uses the same code/message shape as loginFailed, sent to onStarBindFailed.
                callUnityFunc("onStarBindFailed", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                Map<String, Object> params = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    // On the failure paths the logged account id comes from the SDK's stored
                    // account, because no AccountInfo is passed to these callbacks.
                    params.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                params.put("time", System.currentTimeMillis());
                params.put("code", result);
                params.put("message", msg);

                ElvaTorEvent.getInstance().trackEvent(StarUnityPlayerActivity.this, "bindFailed", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void cancelBind() {
            closeProgress();
            callUnityFunc("onStarBindCancel", "");
        }

        @Override
        public void unBindFailed(int result, String msg) {
            closeProgress();
            try {
                JSONObject object = new JSONObject();
                object.put("code", result);
                object.put("message", msg);
                // The Unity method names for unbinding are unbindStarFailed and unbindStarSuccess,
                // which differ in pattern from the onStar-prefixed bind names.
                callUnityFunc("unbindStarFailed", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                Map<String, Object> params = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    params.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                params.put("time", System.currentTimeMillis());
                params.put("code", result);
                params.put("message", msg);
                ElvaTorEvent.getInstance().trackEvent(StarUnityPlayerActivity.this, "unBindFailed", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void unBindSuccess(AccountInfo info) {
            closeProgress();
            // Sends the account JSON from the callback, which reflects the state after unbinding.
            callUnityFunc("unbindStarSuccess", info.getDefaultJson());

            try {
                Map<String, Object> params = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    params.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                params.put("time", System.currentTimeMillis());
                ElvaTorEvent.getInstance().trackEvent(StarUnityPlayerActivity.this, "unBindSuccess", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        @Override
        public void cancelUnBind() {
            closeProgress();
            callUnityFunc("onStarUnBindCancel", "");
        }

        @Override
        public void loadSkuSuccess(String s) {
            // The raw SKU string is cached in shared preferences under the key starskuDetials, so
            // loadSkuFailed can replay it later.
            closeProgress();
            ElvaTorUtil.saveDataToSharedPreferences(StarUnityPlayerActivity.this, "starskuDetials", s);
            callUnityFunc("onStarSkuSuccess", s);
        }

        @Override
        public void loadSkuFailed(int result, String msg) {

            try {
                // Fallback: if an earlier success was cached, Unity receives it through
                // onStarSkuSuccess, and onStarSkuFailed is sent only when the cache is empty.
                String skuDetials = ElvaTorUtil.getDataFromSharedPreferences(StarUnityPlayerActivity.this, "starskuDetials");
                if (!TextUtils.isEmpty(skuDetials)) {
                    callUnityFunc("onStarSkuSuccess", skuDetials);
                } else {
                    JSONObject object = new JSONObject();
                    object.put("code", result);
                    object.put("message", msg);
                    callUnityFunc("onStarSkuFailed", object.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The loadSkuFailed event is tracked even when cached data was served to Unity, so
                // analytics still sees the real failure.
                Map<String, Object> params = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    params.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                params.put("time", System.currentTimeMillis());
                params.put("code", result);
                params.put("message", msg);
                ElvaTorEvent.getInstance().trackEvent(StarUnityPlayerActivity.this, "loadSkuFailed", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void loadBindInfo(AccountInfo s) {
            // No closeProgress here; requestBindInfo, which triggers this, does not show the
            // dialog.
            callUnityFunc("loadBindInfo", s.getDefaultJson());
        }

        @Override
        public void onRewardAdLoadStateChanged(String codeId, AdConstants.RewardLoadState rewardLoadState) {
            try {
                JSONObject object = new JSONObject();
                // gameSlotId echoes the codeId the SDK reported, which is the same id passed to
                // showAd and isReady.
                object.put("gameSlotId", codeId);
                // Only LOADING, CACHED and LOAD_FAILED are mapped; any other RewardLoadState
                // leaves the state key out of data.
                if (rewardLoadState == AdConstants.RewardLoadState.LOADING) {
                    object.put("state", LOADING);
                } else if (rewardLoadState == AdConstants.RewardLoadState.CACHED) {
                    object.put("state", LOADED);
                } else if (rewardLoadState == AdConstants.RewardLoadState.LOAD_FAILED) {
                    object.put("state", LOAD_FAILED);
                }

                JSONObject main = new JSONObject();
                // The outer code is always 20000 with message "ok", even for a load failure, so
                // Unity must read data.state; for example
                // {"code":20000,"message":"ok","data":{"gameSlotId":"s1","state":"load_failed"}}.
                main.put("code", 20000);
                main.put("message", "ok");
                main.put("data", object);

                callUnityFunc("onRewardLoadStateChanged", main.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRewardAdPlayStateChanged(String codeId, AdConstants.RewardPlayState rewardPlayState, boolean isVideoLoaded, int errCode, String errMsg) {
            try {
                JSONObject object = new JSONObject();
                object.put("gameSlotId", codeId);
                // Maps each of the five RewardPlayState values to its lowercase string constant;
                // an unmatched state leaves the state key out, as in the load callback.
                if (rewardPlayState == AdConstants.RewardPlayState.PLAY_CLOSE) {
                    object.put("state", PLAY_CLOSE);
                } else if (rewardPlayState == AdConstants.RewardPlayState.PLAY_END) {
                    object.put("state", PLAY_END);
                } else if (rewardPlayState == AdConstants.RewardPlayState.PLAY_FAILED) {
                    object.put("state", PLAY_FAILED);
                } else if (rewardPlayState == AdConstants.RewardPlayState.PLAY_SUCCESS) {
                    object.put("state", PLAY_SUCCESS);
                } else if (rewardPlayState == AdConstants.RewardPlayState.PLAY_USER_REWARD) {
                    object.put("state", PLAY_USER_REWARD);
                }

                JSONObject main = new JSONObject();
                // Uses the same fixed 20000/"ok" wrapper as the load-state callback, so a play
                // failure is signalled only by data.state equal to play_failed.
                main.put("code", 20000);
                main.put("message", "ok");
                main.put("data", object);
                callUnityFunc("onRewardPlayStateChanged", main.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * This and the following lifecycle overrides only call super; onPause is the one that adds
     * work.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is passed to super first, then handed to StarAccount for every request code,
        // before the image branch below looks at it.
        super.onActivityResult(requestCode, resultCode, data);
        // The whole body sits in one Throwable catch, so any failure while reading the picked
        // image ends without a customHead message to Unity.
        try {
            StarAccount.getInstance().onActivityResult(requestCode, resultCode, data);

            // 21 is the request code that selectImage passes to PictureSelector.create; a result
            // with no data intent is ignored.
            if (requestCode == 21 && data != null) {

                //图片选择回调
                PictureBean pictureResult = data.getParcelableExtra("picture_result");

                Logger.d("是否裁剪: " + pictureResult.isCut());
                Logger.d("原图地址: " + pictureResult.getPath());
                Logger.d("图片 Uri: " + pictureResult.getUri());

                // 裁剪文件传输
                if (pictureResult.isCut()) {
                    // From Android 11 (API 30, Build.VERSION_CODES.R) the picture is read through
                    // the ContentResolver from its Uri; older versions open the file path
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        //如果是 Android 11 或更高版本，则使用 ContentResolver 加载文件
                        Uri mPictureUri = pictureResult.getUri();
                        // A null Uri skips the read, so Unity gets no customHead message.
                        if (mPictureUri != null) {
                            ParcelFileDescriptor parcelFileDescriptor = this.getContentResolver().openFileDescriptor(mPictureUri, "r");
                            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                            FileInputStream fileInputStream = new FileInputStream(fileDescriptor);
                            // The payload is Base64 with the DEFAULT flag, which inserts a line
                            // break every 76 output characters, so Unity should strip whitespace
                            // before decoding.
                            String pick = imageToBase64(fileInputStream);
                            Logger.d("图片文件转化结果：" + pick);
                            callUnityFunc("customHead", pick);
                        }
                    } else {
                        //如果是 Android 10 或更低版本，则使用原来的逻辑加载文件
                        String path = pictureResult.getPath();
                        // Same Base64 encoding as the newer-version branch, but the bytes come
                        // from the file path.
                        String imgbase64 = imageToBase64(path);
                        callUnityFunc("customHead", imgbase64);
                    }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a whole file into memory: the buffer is sized from available(), filled with one read
     * and then Base64-encoded. For example, a 2048-byte file gives a 2048-byte array and 2732
     * Base64 characters before line breaks are added.
     */
    public static String imageToBase64(String path) {

        byte[] data = null;
        try {
            InputStream in = new FileInputStream(path);
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Same encoding for a stream the caller already opened; the stream is closed here, so the
     * caller must not use it afterwards.
     */
    public static String imageToBase64(FileInputStream in) {
        byte[] data = null;
        try {
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(data, Base64.DEFAULT);
    }


    public byte[] getHead() {
        return head_resource;
    }

    public void getFireBaseToken() {
        // Asks Firebase Cloud Messaging for the registration token asynchronously; the listener
        // sends to the Unity method fireBaseToken whether the request succeeds or fails.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure Unity receives code 1 with an empty message; the exception
                        // itself is only logged.
                        if (!task.isSuccessful()) {
                            Logger.d("Fetching FCM registration token failed" + task.getException());
                            try {
                                JSONObject object = new JSONObject();
                                object.put("code", 1);
                                object.put("message", "");
                                callUnityFunc("fireBaseToken", object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return;
                        }

                        String token = task.getResult();
                        try {
                            JSONObject object = new JSONObject();
                            // On success the token travels in the message field, not in a data
                            // field, with code 20000.
                            object.put("code", 20000);
                            object.put("message", token);
                            callUnityFunc("fireBaseToken", object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    protected void onPause() {
        // Dismisses the loading dialog whenever the activity is paused; result callbacks that
        // arrive later still call closeProgress on the same dialog object.
        super.onPause();
        closeProgress();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * getSignTure runs only inside requestInit, so this must be called before requestInit to
     * affect the logged signature.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Logs a digest of each signing certificate under the tag FB_SIGN:, using the overridden
     * package name when it is set and the process name otherwise.
     */
    private void getSignTure() {
        try {
            PackageInfo packageInfo;
            if (!TextUtils.isEmpty(packageName)) {//优先使用外部传入的包名
                packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } else {
                // The process name matches the package name for the app's main process; for a
                // secondary process whose name has a suffix, the lookup throws
                // NameNotFoundException, which is caught below.
                String packageName = getApkPackageName(this);
                packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            }

            for (Signature signature : packageInfo.signatures) {
                // The algorithm name "SHA" resolves to SHA-1 in Java's MessageDigest, so each
                // digest is 20 bytes and encodes to 28 Base64 characters plus the newline that
                // DEFAULT appends.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("FB_SIGN:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds this app's own process among the running processes by matching pid; it returns an
     * empty string when no entry matches.
     */
    public static String getApkPackageName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }
        return processName;

    }

    /**
     * Both arguments must be decimal integer strings such as "1001", because they are passed
     * through Integer.parseInt before init.
     */
    public void requestInit(String platAppId, String channel) {

        Log.d("ElvaTorSDK", "requestInit:platAppId=" + platAppId + ",channel=" + channel);

        // With either value missing the method returns before the listener is set, so no onInit
        // callback can reach Unity.
        if (TextUtils.isEmpty(platAppId) || TextUtils.isEmpty(channel)) {
            Log.d("ElvaTorSDK", "初始化参数缺失，初始化失败！！");
            return;
        }

        //设置结果监听
        ElvaTorSDK.getInstance().setListener(listener);
        //设置是否为debug模式
        ElvaTorSDK.getInstance().setDebug(isDebug);
        // 设置主Activity,为主游戏Activity，执行自己其它代码，完成游戏本身的初始化操作
        ElvaTorSDK.getInstance().init(this, Integer.parseInt(platAppId), Integer.parseInt(channel));

        //打印当前包签名，方便上传给FB后台
        getSignTure();
    }

    /**
     * 进入游戏时向SDK同步当前综合账号绑定关系信息
     */
    public void requestBindInfo(String account_id) {
        // A non-empty account_id is parsed as a long (for example "12345" becomes 12345L); an
        // empty one falls back to the SDK's current account, and with neither the call does
        // nothing. A parse failure is caught and only logged.
        try {
            if (!TextUtils.isEmpty(account_id)) {
                long accountID = Long.parseLong(account_id);
                ElvaTorSDK.getInstance().loadBindInfo(accountID);
            } else if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                ElvaTorSDK.getInstance().loadBindInfo(ElvaTorSDK.getInstance().getAccountInfo().getAccount_id());
            }
        } catch (Throwable e) {
            Logger.d("数据转换时出现了异常");
            e.printStackTrace();
        }
    }

    /**
     * 获取AppsFlyerId
     */
    public String getAppsFlyerId() {
        return ElvaTorEvent.getInstance().getAppsFlyerId(this);
    }

    //展示广告
    public void showAd(String codeId) {
        // Every ad from this bridge is shown with bottom gravity; the slot id passed here is the
        // one echoed as gameSlotId in the state callbacks.
        ElvaTorAd.getInstance().showAd(codeId, this, Gravity.BOTTOM);
    }

    /**
     * 广告位是否加载就绪
     */
    public boolean isReady(String codeId) {
        return ElvaTorAd.getInstance().isReady(codeId);
    }

    /**
     * unity中进入账号系统
     */
    public void enterGame(String account_id) {
        // The cancelable dialog stays up until a listener callback calls closeProgress or the
        // activity pauses.
        this.showProgress("", true);
        StarAccount.getInstance().enterGame(account_id);
    }


    /**
     * unity中请求所有商品
     */
    public void requestSkuDetails(String skuListStr) {
        // An empty list string is only logged, and Unity receives no SKU callback at all.
        if (TextUtils.isEmpty(skuListStr)) {
            Logger.d("商品id列表为空");
            return;
        }
        try {
            // The text is first parsed by JSONObject, then re-serialized and mapped by Gson onto
            // GoodIds; malformed JSON raises JSONException, which is caught without any Unity
            // message.
            JSONObject obdata = new JSONObject(skuListStr);
            Gson gson = new Gson();
            GoodIds goodIds = gson.fromJson(obdata.toString(), GoodIds.class);
            StarAccount.getInstance().loadSkuList(goodIds.getProductIdList());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * unity中请求验证账号
     * */
    public void verifyAccount(String channel) {
        // The dialog is dismissed by verifySuccess, verifyFailed or verifyCancel.
        this.showProgress("", true);
        StarAccount.getInstance().verify(channel);
    }

    /*
     * unity中设置是否为debug模式
     * */
    public void requestDebug(String isDebugFlag) {
        // Only the exact string "1" enables debug; any other non-empty value disables it, and null
        // or empty leaves the current value unchanged.
        if (!TextUtils.isEmpty(isDebugFlag)) {
            if (isDebugFlag.equals("1")) {
                this.isDebug = true;
            } else {
                this.isDebug = false;
            }
        }
    }


    /*
     * unity中请求登录接口
     * */
    public void requestLogin(String channel) {
        Logger.d("开始调用登录，渠道为：" + channel);
        // An empty channel opens the SDK's own login dialog without the loading dialog; a named
        // channel shows the loading dialog and logs in directly.
        if (TextUtils.isEmpty(channel)) {
            StarAccount.getInstance().startLoginDialog(this);
        } else {
            this.showProgress("", true);
            StarAccount.getInstance().login(channel);
        }
    }


    /*
     * unity中请求登录新账号接口
     * */
    public void requestLoginNewAccount() {
        StarAccount.getInstance().loginNewAccount();
    }

    /*
     * unity中请求绑定账号接口
     * */
    public void requestBind(String channel) {
        Logger.d("将要绑定的第三方渠道为：" + channel);
        // An empty channel returns silently, so Unity receives neither a bind result nor a cancel.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        this.showProgress("", true);
        StarAccount.getInstance().bind(channel);
    }

    /*
     * unity中请求解除绑定账号接口
     * */
    public void requestUnBind(String channel) {
        Logger.d("将要解除绑定的第三方渠道为：" + channel);
        // Like requestBind, an empty channel returns without any callback to Unity.
        if (TextUtils.isEmpty(channel)) {
            return;
        }

        this.showProgress("", true);
        StarAccount.getInstance().unBind(channel);
    }

    public static boolean isFastClick() {
        // Returns true when less than 8000 ms have passed since the previous call. lastClickTime
        // is updated on every call, so calls at 0, 5000 and 12000 ms return false, true and true,
        // because each gap is measured from the call just before it.
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < FAST_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    public void requestInitAdSDK() {
        ElvaTorSDK.getInstance().initAdSDK();
    }

    public void requestPay(String skuType, String orderId, String productId, String extra) {

        // A request is rejected only when the previous payment has not finished and it started
        // less than 30000 ms ago. For example, with a payment at 0 s still open, a request at 10 s
        // gets onStarPayFailed with code 10009, while one at 31 s is accepted and replaces
        // LAST_PAY_TIME.
        if (!is_pay_end && System.currentTimeMillis() - LAST_PAY_TIME < 30 * 1000) {
            //上次支付未结束时，30秒内不允许再次发起支付
            try {
                JSONObject object = new JSONObject();
                object.put("code", 10009);
                object.put("message", "距离上次支付操作未满一分钟");
                callUnityFunc("onStarPayFailed", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        // The guard state is set before the SDK call, so a second request arriving during pay() is
        // already rejected.
        is_pay_end = false;
        LAST_PAY_TIME = System.currentTimeMillis();
        this.showProgress("", true);
        // The channel argument is always the literal "google"; orderId is captured by the listener
        // for the analytics events.
        StarAccount.getInstance().pay("google", skuType, orderId, productId, extra, new OnPayListener() {
            @Override
            public void paySuccess(String payResult) {

                closeProgress();
                // Every outcome resets is_pay_end, releasing the guard before the 30-second window
                // ends.
                is_pay_end = true;
                try {
                    JSONObject object = new JSONObject();
                    object.put("code", 20000);
                    // payResult is placed under data as a plain string, so Unity receives it as an
                    // escaped string inside the JSON, not as a nested object.
                    object.put("data", payResult);
                    callUnityFunc("onStarPaySuccess", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    Map<String, Object> params = new HashMap<>();
                    if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                        params.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                    }
                    params.put("time", System.currentTimeMillis());
                    params.put("order_id", orderId);
                    ElvaTorEvent.getInstance().trackEvent(StarUnityPlayerActivity.this, "paySuccess", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void payFailed(int result, String errorMsg) {
                // On failure Unity receives the SDK's own result code and message unchanged, in
                // the same code/message shape as the other failures.
                is_pay_end = true;
                closeProgress();
                try {
                    JSONObject object = new JSONObject();
                    object.put("code", result);
                    object.put("message", errorMsg);
                    callUnityFunc("onStarPayFailed", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    Map<String, Object> params = new HashMap<>();
                    if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                        params.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                    }
                    params.put("time", System.currentTimeMillis());
                    params.put("order_id", orderId);
                    params.put("desc", errorMsg);
                    params.put("errorCode", result);
                    ElvaTorEvent.getInstance().trackEvent(StarUnityPlayerActivity.this, "payFailed", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void payCancel() {
                // Cancellation also releases the guard and sends an empty string to
                // onStarPayCancel.
                is_pay_end = true;
                closeProgress();
                callUnityFunc("onStarPayCancel", "");

                try {
                    Map<String, Object> params = new HashMap<>();
                    if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                        params.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                    }
                    params.put("time", System.currentTimeMillis());
                    params.put("order_id", orderId);
                    ElvaTorEvent.getInstance().trackEvent(StarUnityPlayerActivity.this, "payCancel", params);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * unity中请求分享
     */
    public void requestCallSDKShare(String extJson, String desc, String desc2, String shareAppName, String shareContentURL, String shareIconURL1, String shareIconURL2, String shareIconURL3) {
        ThirdFB.getInstance().share(this, shareContentURL);
    }

    public String getUserId_2() {
        // Returns an empty string when no account is loaded; otherwise the account id as decimal
        // text, built by string concatenation.
        if (ElvaTorSDK.getInstance().getAccountInfo() == null) {
            return "";
        }
        return "" + ElvaTorSDK.getInstance().getAccountInfo().getAccount_id();
    }

    public String getDeviceID() {
        return DeviceUtils.getDeviceId(this);
    }

    /*
     * 判断是否绑定了谷歌渠道
     * */
    public boolean requestIsBindGoogle() {
        // Asks StarAccount about the channel string "google"; the facebook check below uses
        // "facebook" in the same way.
        return StarAccount.getInstance().isBindChannel("google");
    }

    public void trackEvent(String event, String key, String value) {
        // Wraps a single key/value pair in a map, so each call from Unity carries exactly one
        // parameter.
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        ElvaTorEvent.getInstance().trackEvent(this, event, params);
    }

    /*
     * 判断是否绑定了FB渠道
     * */
    public boolean requestIsBindFaceBook() {
        return StarAccount.getInstance().isBindChannel("facebook");
    }

    public void showMsg(String msg) {
        Logger.d(msg);
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置接收回调的游戏物体名称
     */
    public void setUnityGameObjectName(String name) {
        // Until this is called, every callUnityFunc call is dropped, including results of requests
        // already made.
        this.gameObjectName = name;
        Logger.d("gameObjectName=" + gameObjectName);
    }

    public void exitGame() {
        // System.exit(0) ends the process right after finish(), so lifecycle callbacks that would
        // follow finish may not run.
        finish();
        System.exit(0);
    }

    public void callUnityFunc(String funcName, String parameter) {
        // An empty target name means no Unity receiver is known, so the message is logged and
        // discarded.
        if (TextUtils.isEmpty(gameObjectName)) {
            Logger.d("gameObject is null,no listener is Ready!!!");
            return;
        }
        // UnitySendMessage looks up the game object by name and calls the method named funcName on
        // it with the string parameter.
        UnityPlayer.UnitySendMessage(gameObjectName, funcName, parameter);
    }

    public Dialog showProgress(CharSequence title, boolean cancelable) {
        try {
            // The title is applied only when an existing dialog is reused, not on first creation.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            } else {
                loadingDialog.setTitle(title);
            }

            // Clears any cancel listener left by the three-argument variant, so an earlier cancel
            // handler cannot fire for a new request.
            loadingDialog.setOnCancelListener(null);
            loadingDialog.setOnDismissListener(null);
            loadingDialog.setOnKeyListener(null);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(false);

            // Calling show only when hidden keeps repeated requests from stacking show calls on
            // the single dialog.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loadingDialog;
    }

    public Dialog showProgress(CharSequence title, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            } else {
                loadingDialog.setTitle(title);
            }
            // Unlike the two-argument version, this installs the given cancel listener and calls
            // show() even when the dialog is already showing.
            loadingDialog.setOnCancelListener(cancelListener);
            loadingDialog.setOnDismissListener(null);
            loadingDialog.setOnKeyListener(null);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return loadingDialog;
    }


    public void closeProgress() {
        // Does nothing when no dialog was ever created; exceptions from dismiss are caught and
        // only logged.
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void requestABServer(String environment) {
        // The environment string is passed unchanged to setTServer; an empty value only logs and
        // leaves the server setting as it was.
        if (!TextUtils.isEmpty(environment)) {
            ElvaTorSDK.getInstance().setTServer(environment);
        } else {
            Log.d("ElvaTorSDK", "请传入当前出包的服务器环境配置！！");
        }
    }

    public void requestFireBaseEvent(String eventName, String key, String value) {
        ElvaTorEvent.getInstance().firebaseEvent(eventName, key, value);
    }

    public void selectImage(String type) {
        if (TextUtils.isEmpty(type)) {
            Logger.d("调用的渠道类型不能为空");
            return;
        }

        // Only "1" and "2" start the picker, and the value becomes selectPicture's first argument;
        // any other text is ignored silently. The request code 21 ties the result to
        // onActivityResult.
        if (type.equals("1")) {
            PictureSelector instance = PictureSelector.create(this, 21);
            instance.selectPicture(1, true, 150, 150, 1, 1);
        } else if (type.equals("2")) {
            PictureSelector instance = PictureSelector.create(this, 21);
            instance.selectPicture(2, true, 150, 150, 1, 1);
        }
    }

    //------------------数数--------------------------------

    public void initData(String appId) {
        // An empty appId skips init, leaving DataUtil uninitialised for the calls below; the
        // analytics methods that follow mostly pass their strings through unchanged.
        if (!TextUtils.isEmpty(appId)) {
            DataUtil.getInstance().init(this, appId);
        }
    }

    public void buy(String product, String transactionld, String price, String currencyType, String paymentType, String user_id) {
        DataUtil.getInstance().buy(product, transactionld, price, currencyType, paymentType, user_id);
    }

    public void purchase(String account, String order, String product, String good_type, String good_name, String code, String cost_coin, String isVip) {
        boolean vip = false;
        // Only the exact string "1" marks the purchase as VIP; "0", an empty string or null give
        // false.
        if (!TextUtils.isEmpty(isVip) && "1".equals(isVip)) {
            vip = true;
        }
        DataUtil.getInstance().purchase(account, order, product, good_type, good_name, code, cost_coin, vip);
    }

    public void setEventProperties(String type, String model, String accountId, String errorInfo, String button, String errorId, String udid, String sessionId, String frame, String guide, String address, String process) {
        DataUtil.getInstance().setEventProperties(type, model, accountId, errorInfo, button, errorId, udid, sessionId, frame, guide, address, process);
    }

    //----------------DataDotSDK---------------------------
    public void login(String account_id) {
        DataUtil.getInstance().login(account_id);
    }

    public void setAccount(String account_id) {
        DataUtil.getInstance().setAccount(account_id);
    }

    public void createAccount() {
        DataUtil.getInstance().createAccount();
    }

    public void appLogin() {
        DataUtil.getInstance().appLogin();
    }

    public void quitAccount() {
        DataUtil.getInstance().quitAccount();
    }

    public void guide(String result, String object, String extras) {
        // Comma-separated extras become a list: "a,b" gives ["a","b"], "a,,b" keeps the empty
        // middle item, and trailing empty items such as in "a,b," are dropped by String.split.
        try {
            List<String> ar = new ArrayList<>();
            if (!TextUtils.isEmpty(extras)) {
                ar.addAll(Arrays.asList(extras.split(",")));
            }
            DataUtil.getInstance().guide(result, object, ar);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void roleLevel(String level) {
        DataUtil.getInstance().roleLevel(level);
    }

    public void enterStage(String chapterType, String stage_num) {
        DataUtil.getInstance().enterStage(chapterType, stage_num);
    }

    public void endStage(String chapterType, String stage_num, String hero_used, String result, String used_time) {
        // Splits hero_used the same way as guide, but there is no catch here, so an exception from
        // DataUtil reaches the caller.
        List<String> hero = new ArrayList<>();
        if (!TextUtils.isEmpty(hero_used)) {
            hero.addAll(Arrays.asList(hero_used.split(",")));
        }
        DataUtil.getInstance().endStage(chapterType, stage_num, hero, result, used_time);
    }

    public void techUnlock(String skill_type, String skill_sub_type, String cost_item, String cost_amount) {
        try {
            // Only cost_item is split into a list; cost_amount stays one string and is passed
            // through as is.
            List<String> ar = new ArrayList<>();
            if (!TextUtils.isEmpty(cost_item)) {
                ar.addAll(Arrays.asList(cost_item.split(",")));
            }
            DataUtil.getInstance().techUnlock(skill_type, skill_sub_type, ar, cost_amount);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void techLevelUp(String skill_type, String skill_sub_type, String cost_item, String cost_amount) {
        try {
            // Same splitting rule as techUnlock; an empty cost_item gives an empty list, not a
            // list with one empty string.
            List<String> ar = new ArrayList<>();
            if (!TextUtils.isEmpty(cost_item)) {
                ar.addAll(Arrays.asList(cost_item.split(",")));
            }

            DataUtil.getInstance().techLevelUp(skill_type, skill_sub_type, ar, cost_amount);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void buildUnlock(String building_type, String building_subtype, String cost_item, String cost_amount) {
        try {
            // Building unlock follows the cost_item splitting used for the tech calls.
            List<String> ar = new ArrayList<>();
            if (!TextUtils.isEmpty(cost_item)) {
                ar.addAll(Arrays.asList(cost_item.split(",")));
            }
            DataUtil.getInstance().buildUnlock(building_type, building_subtype, ar, cost_amount);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void buildLevelUp(String building_type, String building_subtype, String cost_item, String cost_amount) {
        try {
            List<String> ar = new ArrayList<>();
            if (!TextUtils.isEmpty(cost_item)) {
                ar.addAll(Arrays.asList(cost_item.split(",")));
            }

            DataUtil.getInstance().buildLevelUp(building_type, building_subtype, ar, cost_amount);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void recruitSoldiers(String solider_type, String solider_subtype, String cost_item, String cost_amount, String soldier_nums, String soldier_level_up) {
        try {
            // Only cost_item is split; cost_amount, soldier_nums and soldier_level_up pass through
            // as single strings.
            List<String> ar = new ArrayList<>();
            if (!TextUtils.isEmpty(cost_item)) {
                ar.addAll(Arrays.asList(cost_item.split(",")));
            }

            DataUtil.getInstance().recruitSoldiers(solider_type, solider_subtype, ar, cost_amount, soldier_nums, soldier_level_up);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void joinActivity(String activity_name, String instance_id, String activity_id) {
        DataUtil.getInstance().joinActivity(activity_name, instance_id, activity_id);
    }

    public void completeActivity(String activity_name, String instance_id, String activity_id, String stage_id, String reward_items) {
        try {
            // reward_items is split on commas; the activity, instance and stage ids are forwarded
            // unchanged.
            List<String> ar = new ArrayList<>();
            if (!TextUtils.isEmpty(reward_items)) {
                ar.addAll(Arrays.asList(reward_items.split(",")));
            }
            DataUtil.getInstance().completeActivity(activity_name, instance_id, activity_id, stage_id, ar);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void missionDistribute(String mission_id, String mission_level, String mission_state) {
        DataUtil.getInstance().missionDistribute(mission_id, mission_level, mission_state);
    }

    public void missionStart(String mission_id, String mission_level, String mission_state) {
        DataUtil.getInstance().missionStart(mission_id, mission_level, mission_state);
    }

    public void missionComplete(String mission_id, String mission_level, String stamina_cost, String results, String reward_items, String valid) {
        // Same reward_items splitting as getMissionReward, but without a catch, so failures
        // propagate to the caller.
        List<String> ar = new ArrayList<>();
        if (!TextUtils.isEmpty(reward_items)) {
            ar.addAll(Arrays.asList(reward_items.split(",")));
        }
        DataUtil.getInstance().missionComplete(mission_id, mission_level, stamina_cost, results, ar, valid);
    }

    public void getMissionReward(String mission_id, String mission_level, String stamina_cost, String results, String reward_items, String valid) {
        try {
            List<String> ar = new ArrayList<>();
            if (!TextUtils.isEmpty(reward_items)) {
                ar.addAll(Arrays.asList(reward_items.split(",")));
            }
            DataUtil.getInstance().getMissionReward(mission_id, mission_level, stamina_cost, results, ar, valid);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void summon(String summonType, String sum_cost, String sum_cost_num, String sum_reward, String sum_result) {
        try {
            // Only sum_reward becomes a list; the cost type, cost amount and result stay plain
            // strings.
            List<String> ar = new ArrayList<>();
            if (!TextUtils.isEmpty(sum_reward)) {
                ar.addAll(Arrays.asList(sum_reward.split(",")));
            }
            DataUtil.getInstance().summon(summonType, sum_cost, sum_cost_num, ar, sum_result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void getItem(String item_type, String item_subtype, String item_name, String item_num, String method, String valid) {
        // From here the methods forward every string argument unchanged, with no parsing,
        // splitting or empty checks.
        DataUtil.getInstance().getItem(item_type, item_subtype, item_name, item_num, method, valid);
    }

    public void costItem(String account, String item_type, String item_subtype, String item_name, String item_num) {
        DataUtil.getInstance().costItem(account, item_type, item_subtype, item_name, item_num);
    }

    public void roleGetExp(String exp_num, String exp_type) {
        DataUtil.getInstance().roleGetExp(exp_num, exp_type);
    }

    public void heroGetExp(String exp_type, String exp_num, String left_top, String leftdown, String righttop, String rightdown, String hero_exp_type, String server) {
        DataUtil.getInstance().heroGetExp(exp_type, exp_num, left_top, leftdown, righttop, rightdown, hero_exp_type, server);
    }

    public void getCoins(String get_coins_num, String get_coins_type, String left_coins, String coins_type) {
        DataUtil.getInstance().getCoins(get_coins_num, get_coins_type, left_coins, coins_type);
    }

    public void costCoins(String cost_coins_num, String cost_coins_type, String left_coins) {
        DataUtil.getInstance().costCoins(cost_coins_num, cost_coins_type, left_coins);
    }

    public void getIron(String get_iron_num, String get_iron_type, String left_iron, String iron_type) {
        DataUtil.getInstance().getIron(get_iron_num, get_iron_type, left_iron, iron_type);
    }

    public void costIron(String cost_iron_num, String cost_iron_type, String left_iron) {
        DataUtil.getInstance().costIron(cost_iron_num, cost_iron_type, left_iron);
    }


    public void getFood(String get_food_num, String get_food_type, String left_food, String food_type) {
        DataUtil.getInstance().getFood(get_food_num, get_food_type, left_food, food_type);
    }

    public void costFood(String cost_food_num, String cost_food_type, String left_food) {
        DataUtil.getInstance().costFood(cost_food_num, cost_food_type, left_food);
    }

    public void getCrystal(String get_crystal_num, String get_crystal_type, String left_crystal, String crystal_type) {
        DataUtil.getInstance().getCrystal(get_crystal_num, get_crystal_type, left_crystal, crystal_type);
    }

    public void costCrystal(String cost_crystal_num, String cost_crystal_type, String left_crystal) {
        DataUtil.getInstance().costCrystal(cost_crystal_num, cost_crystal_type, left_crystal);
    }

    public void getDiamond(String get_diamond_num, String get_diamond_type, String left_diamond, String diamond_type) {
        DataUtil.getInstance().getDiamond(get_diamond_num, get_diamond_type, left_diamond, diamond_type);
    }

    public void costDiamond(String cost_diamond_num, String cost_diamond_typ, String left_diamond) {
        DataUtil.getInstance().costDiamond(cost_diamond_num, cost_diamond_typ, left_diamond);
    }

    public void getHero(String hero_type, String hero_id, String hero_rarity, String hero_occu, String hero_attackType, String hero_role, String occu_sub, String attack_dis, String att_sub, String hero_piece, String get_method) {
        DataUtil.getInstance().getHero(hero_type, hero_id, hero_rarity, hero_occu, hero_attackType, hero_role, occu_sub, attack_dis, att_sub, hero_piece, get_method);
    }

    public void heroLevelUp(String hero_level, String hero_hp, String hero_attack, String hero_defence, String hero_miracle, String hero_speed, String cost_coin, String up_method, String hero_xp, String left_xp, String hero_id) {
        DataUtil.getInstance().heroLevelUp(hero_level, hero_hp, hero_attack, hero_defence, hero_miracle, hero_speed, cost_coin, up_method, hero_xp, left_xp, hero_id);
    }

    public void heroBreakthrough(String hero_id, String hero_star_up, String currStar, String hero_hp, String hero_attack, String hero_defence, String hero_miracle, String hero_speed, String left_hero_piece, String hero_piece) {
        DataUtil.getInstance().heroBreakthrough(hero_id, hero_star_up, currStar, hero_hp, hero_attack, hero_defence, hero_miracle, hero_speed, left_hero_piece, hero_piece);
    }

    public void equipBuild(String tower_position, String equip_id, String cost_coin, String cost_diamond) {
        DataUtil.getInstance().equipBuild(tower_position, equip_id, cost_coin, cost_diamond);
    }

    public void equipResearch(String equip_position, String equip_id, String equip_piece, String cost_coin, String cost_diamond) {
        DataUtil.getInstance().equipResearch(equip_position, equip_id, equip_piece, cost_coin, cost_diamond);
    }

    public void equipBreak(String level_up_equip_id, String equip_position, String cost_coin, String cost_diamond) {
        DataUtil.getInstance().equipBreak(level_up_equip_id, equip_position, cost_coin, cost_diamond);
    }

    public void ask_for_guild(String guild_num, String guild_level_name, String left_top, String leftdown) {
        DataUtil.getInstance().ask_for_guild(guild_num, guild_level_name, left_top, leftdown);
    }

    public void createGuild(String guild_id, String guild_name, String member_num, String guild_level, String diamond_nums) {
        DataUtil.getInstance().createGuild(guild_id, guild_name, member_num, guild_level, diamond_nums);
    }

    public void joinGuild(String join_guild_account, String join_guild_id, String join_guild_name, String join_guild_num, String current_guild_lv, String diamond_nums) {
        DataUtil.getInstance().joinGuild(join_guild_account, join_guild_id, join_guild_name, join_guild_num, current_guild_lv, diamond_nums);
    }

    public void quitGuild(String quit_guild_account, String quit_guild_id, String quit_guild_name, String guild_member_num, String current_guild_lv, String diamond_nums) {
        DataUtil.getInstance().quitGuild(quit_guild_account, quit_guild_id, quit_guild_name, guild_member_num, current_guild_lv, diamond_nums);
    }

    public void play_guild_activity(String guild_activity_sub_type, String guild_activity_name, String activity_diamond, String activity_level, String activity_result) {
        DataUtil.getInstance().play_guild_activity(guild_activity_sub_type, guild_activity_name, activity_diamond, activity_level, activity_result);
    }

    public void get_guild_points(String points_num, String points_type, String activity_type, String activity_sub_type, String activity_num, String activity_name) {
        DataUtil.getInstance().get_guild_points(points_num, points_type, activity_type, activity_sub_type, activity_num, activity_name);
    }

    public void setUserInfo(String channel, String publish_region, String channel_version, String publish_version, String uid, String server, String code_version) {
        // This seven-field form and user_set below call two different setUserInfo overloads on
        // DataUtil, one with separate fields and one with a JSON string.
        DataUtil.getInstance().setUserInfo(channel, publish_region, channel_version, publish_version, uid, server, code_version);
    }

    public void setRoleLevel(String role_level) {
        DataUtil.getInstance().setRoleLevel(role_level);
    }

    public void setRoleExp(String role_exp) {
        DataUtil.getInstance().setRoleExp(role_exp);
    }

    public void setMax_stage_level(String max_stage_level) {
        DataUtil.getInstance().setMax_stage_level(max_stage_level);
    }

    public void setCoinsAndDiamond(String paid_diamond, String gratis_diamond) {
        DataUtil.getInstance().setCoinsAndDiamond(paid_diamond, gratis_diamond);
    }

    public void setGuildInfo(String is_first_join_guild, String guild_level, String guild_level_left_time) {
        DataUtil.getInstance().setGuildInfo(is_first_join_guild, guild_level, guild_level_left_time);
    }

    public void setVipLevel(String vip_level) {
        DataUtil.getInstance().setVipLevel(vip_level);
    }

    public void firstChargeTime(String first_charge_time, String role_level) {
        DataUtil.getInstance().firstChargeTime(first_charge_time, role_level);
    }

    public void first_vip_level_up(String first_vip_level_up) {
        DataUtil.getInstance().first_vip_level_up(first_vip_level_up);
    }

    public void last_recharge_time(String last_recharge_time) {
        DataUtil.getInstance().last_recharge_time(last_recharge_time);
    }

    public void createRoleInfo(String user_gender, String occupation, String native_energy, String home_planet, String party, String game_server, String localtion_info) {
        DataUtil.getInstance().createRoleInfo(user_gender, occupation, native_energy, home_planet, party, game_server, localtion_info);
    }

    public void requestLogout() {
        // Only DataUtil is told about the logout; no StarAccount or ElvaTorSDK call is made here.
        DataUtil.getInstance().logOut();
    }

    public void tracking(String param_json) {
        // param_json is forwarded as raw text; this class does not parse or check it.
        DataUtil.getInstance().tracking(param_json);
    }

    public void user_set(String json_properties) {
        DataUtil.getInstance().setUserInfo(json_properties);
    }

    public void user_setOnce(String json_properties) {
        // Uses DataUtil's set-once variant rather than setUserInfo.
        DataUtil.getInstance().setOnceUserInfo(json_properties);
    }


    /**
     * 接口版本
     */
    public String getSDKVersion() {
        // The version is a literal in this method, not read from build configuration.
        return "1.2.2";
    }
}
