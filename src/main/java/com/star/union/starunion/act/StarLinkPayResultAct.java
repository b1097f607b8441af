package com.star.union.starunion.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.star.union.elvator.Utils.data.StarDataReporter;
import com.star.union.elvator.third.ThirdStarCheckstand;
import com.star.union.network.utils.Logger;

/**
 * 收银台网页支付结束后的回跳页面（redirect_uri）：读取 session_id、sys_order_id、fin_status
 * （1 为支付成功），上报结果并通知收银台，随即关闭
 */
public class StarLinkPayResultAct extends Activity {
    private static final String SCHEME = "starlinkpay";
    private static final int FIN_STATUS_SUCCESS = 1;

    /**
     * 回跳地址：starlinkpay://{包名}/result，清单中本页面的 intent-filter 与之对应
     */
    public static String getPayRedirectUri(Context context) {
        return SCHEME + "://" + context.getPackageName() + "/result";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleResult(getIntent());
        // Finished at once whatever the intent held; the page only relays the result.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An instance that is already alive gets the redirect here and is handled and closed the
        // same way.
        handleResult(intent);
        finish();
    }

    private void handleResult(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        // Launches with other schemes or without data are ignored but still finish.
        if (uri == null || !SCHEME.equals(uri.getScheme())) {
            return;
        }
        String sessionId = uri.getQueryParameter("session_id");
        String sysOrderId = uri.getQueryParameter("sys_order_id");
        int finStatus;
        try {
            // parseInt also throws NumberFormatException on null, so a missing or non-numeric
            // fin_status becomes -1 and counts as failure.
            finStatus = Integer.parseInt(uri.getQueryParameter("fin_status"));
        } catch (NumberFormatException e) {
            finStatus = -1;
        }
        Logger.d("收银台-支付回跳：" + uri);
        // Reported before the checkstand is notified; sessionId and sysOrderId may be null.
        StarDataReporter.reportLinkPayResult(sessionId, finStatus, sysOrderId);
        boolean success = finStatus == FIN_STATUS_SUCCESS;
        // Success passes code 0 and no message. Failure passes fin_status as the code and the msg
        // query value, which may be null.
        ThirdStarCheckstand.Companion.getInstance().notifyPayResult(sysOrderId, success,
                success ? 0 : finStatus, success ? null : uri.getQueryParameter("msg"));
    }
}
