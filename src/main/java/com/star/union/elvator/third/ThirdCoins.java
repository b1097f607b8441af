/*
 * Starts a coin payment in a separate wallet app and reports the outcome through an OnPayListener.
 * startOneStepPayment asks ElvaTorSDK to build an order and opens its payment URL for a result.
 * The host Activity must forward its onActivityResult here, where the returned transaction hash is
 * checked with the server and a COMPLETED match ends in paySuccess. The singleton keeps the latest
 * cp_order_id and listener between those two steps, so starting a second payment before the first
 * returns replaces both.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.OrderInfo;
import com.star.union.network.plugin.interfaces.Callback;
import com.star.union.network.plugin.interfaces.OnBuildOrderListener;
import com.star.union.network.plugin.interfaces.OnPayListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdCoins {

    private static ThirdCoins instance;
    private OnPayListener onPayListener;
    private String cp_order_id;
    /**
     * Request code used by both launch methods; onActivityResult ignores results carrying any
     * other code.
     */
    private static int RC_ONE_STEP = 10003;

    /**
     * Synchronized, so concurrent first calls still end up sharing one instance.
     */
    public synchronized static ThirdCoins getInstance() {
        if (instance == null) {
            instance = new ThirdCoins();
        }
        return instance;
    }

    /**
     * 创建订单
     *
     * @param activity          客户端Activity
     * @param cp_order_id       游戏订单
     * @param item_name         产品名称
     * @param item_desc         产品描述
     * @param currency          货币
     * @param price             价格
     * @param country           国家
     * @param language          语言
     * @param type              操作类型
     * @param ext               扩展字段
     * @param onPayListener     支付回调
     */
    public void startOneStepPayment(final Activity activity, String cp_order_id, String item_name,
                                    String item_desc, String currency, int price, String country, String language,
                                    long type, String ext, final OnPayListener onPayListener) {
        // Both fields are stored before the order request, because the later wallet result is
        // matched to them only through this shared state.
        this.cp_order_id = cp_order_id;
        this.onPayListener = onPayListener;

        ElvaTorSDK.getInstance().iptCoinsOrder(cp_order_id, item_name, item_desc, currency, price,
                country, language, type, ext, new OnBuildOrderListener() {
                    @Override
                    public void success(OrderInfo orderInfo) {
                        // A null order ends the flow silently: no activity is launched and the
                        // listener gets no callback.
                        if (orderInfo == null) {
                            return;
                        }
                        Intent starIntent = new Intent(Intent.ACTION_VIEW);
                        starIntent.setData(Uri.parse(orderInfo.getPayment_url()));
                        // When the wallet package is installed, the intent is pinned to it;
                        // otherwise Android chooses any app that can view the URL.
                        if (isWalletInstalled(activity)) {
                            starIntent.setPackage("com.appcoins.wallet");
                        }
                        // The result comes back through the host Activity's onActivityResult,
                        // which must call this class's onActivityResult for the flow to continue.
                        activity.startActivityForResult(starIntent, RC_ONE_STEP);
                    }

                    @Override
                    public void failed(int code, String msg) {
                        // An order-building failure goes straight to payFailed, and no wallet
                        // screen is opened.
                        if (onPayListener != null) {
                            onPayListener.payFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 请在Activity的onActivityResult方法中调用这个方法
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == RC_ONE_STEP) {
                // payComplete runs for every wallet result, cancelled flows included, before the
                // status check.
                if (onPayListener != null) {
                    onPayListener.payComplete("");
                }
                // Without extras or a non-empty transaction_hash, no status check runs, so
                // payComplete is the only callback.
                if (data != null && data.getExtras() != null) {
                    String hash = data.getStringExtra("transaction_hash");
                    if (!TextUtils.isEmpty(hash)) {
                        final String _transactionHash = hash;
                        // The check is asynchronous; s is parsed as a JSON object whose "items"
                        // array holds objects with "hash" and "status".
                        ElvaTorSDK.getInstance().checkIptCoinsPayStatus(hash, new Callback() {
                            @Override
                            public void onback(Object object, String s) {
                                try {
                                    JSONObject obj = new JSONObject(s);
                                    JSONArray items = obj.optJSONArray("items");
                                    if (items != null) {
                                        for(int i=0; i<items.length(); i++) {
                                            JSONObject item = (JSONObject) items.get(i);
                                            if (item != null) {
                                                String transactionHash = item.optString("hash", "");
                                                // Only the item whose hash equals the returned one
                                                // counts; if none matches, or its status is not
                                                // COMPLETED, no further callback is made.
                                                if (_transactionHash.equals(transactionHash)) {
                                                    String status = item.optString("status", "");
                                                    if ("COMPLETED".equals(status)) {
                                                        // For cp_order_id "A1" the payload is
                                                        // {"code":20000,"cp_order_id":"A1"}; the id is read
                                                        // from the field when the callback runs, so it
                                                        // reflects the latest startOneStepPayment call.
                                                        JSONObject result = new JSONObject();
                                                        result.put("code", 20000);
                                                        result.put("cp_order_id", cp_order_id);
                                                        if (onPayListener != null) {
                                                            onPayListener.paySuccess(result.toString());
                                                        }
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException je) {
                                    je.printStackTrace();
                                    // A response that is not valid JSON produces a second
                                    // payComplete instead of a success or failure.
                                    if (onPayListener != null) {
                                        onPayListener.payComplete("");
                                    }
                                }
                            }
                        });
                    }
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            // Any throwable raised synchronously while handling the result is reported as
            // payComplete.
            if (onPayListener != null) {
                onPayListener.payComplete("");
            }
        }
    }

    /**
     * 直接启动支付
     */
    public void startPayment(final Activity activity, String paymentUrl) {
        // Unlike startOneStepPayment, this leaves cp_order_id and onPayListener as they were, so
        // its result is handled with whatever the last one-step payment stored.
        Intent starIntent = new Intent(Intent.ACTION_VIEW);
        starIntent.setData(Uri.parse(paymentUrl));
        if (isWalletInstalled(activity)) {
            starIntent.setPackage("com.appcoins.wallet");
        }
        activity.startActivityForResult(starIntent, RC_ONE_STEP);
    }

    /**
     * True only when some activity resolves a plain ACTION_VIEW intent and the package manager
     * finds the wallet package; NameNotFoundException means false.
     */
    private static boolean isWalletInstalled(final Activity activity) {
        PackageManager manager = activity.getApplicationContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (intent.resolveActivity(manager) != null) {
            try {
                manager.getPackageInfo("com.appcoins.wallet", PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return false;
    }
}
