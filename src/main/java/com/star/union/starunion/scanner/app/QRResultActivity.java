/*
 * Shows the result of a scanned QR code and lets the user authorize it. start passes the raw
 * payload, and initData decrypts it into scanNo, which decides whether the confirmation layout or
 * the error tip is shown. Confirming sends scanNo with the ThirdQr account fields to
 * ElvaTorSDK.qrAuthorizer, while a loading dialog and the isClick flag cover the pending call. The
 * back arrow and the hardware back key close this screen and reopen the scanner, while cancel only
 * closes it.
 */
package com.star.union.starunion.scanner.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.request.QrAuthorizerRq;
import com.star.union.network.utils.Logger;
import com.star.union.elvator.R;
import com.star.union.elvator.account.LoadingDialog;
import com.star.union.starunion.scanner.utils.AESUtil;
import com.star.union.starunion.scanner.utils.ImmersionBarUtils;
import com.star.union.starunion.scanner.utils.ToastUtils;
import com.star.union.elvator.third.ThirdQr;

public class QRResultActivity extends AppCompatActivity {

    private LoadingDialog loading;

    /**
     * Callers pass the scanned text unchanged; it travels under the "qrResult" extra that initData
     * reads back.
     */
    public static void start(Activity activity, String qrResult) {
        Intent intent = new Intent(activity, QRResultActivity.class);
        intent.putExtra("qrResult", qrResult);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBarUtils.setStatusBarColor(this, R.color.star_white);
        setContentView(R.layout.act_qr_result);
        // Created before initView wires the buttons, so the show and dismiss helpers always have a
        // dialog to check.
        loading = new LoadingDialog(this);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(v -> {
            finish();
            QRScannerActivity.start(this);
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> submit());
    }

    /**
     * Holds the decrypted scan number and stays null if decryption throws; submit sends whatever
     * it holds.
     */
    private String scanNo;

    private void initData() {
        TextView tvTips = findViewById(R.id.tv_tips);
        try {
            String qrResult = getIntent().getStringExtra("qrResult");
            scanNo = AESUtil.aesDecrypt(qrResult);
            Logger.d("AES解码后：" + scanNo);
            // A null or empty decrypted value is treated like an unreadable code: only the tip is
            // shown, as in the catch branch.
            if (TextUtils.isEmpty(scanNo)) {
                tvTips.setVisibility(View.VISIBLE);
            } else {
                tvTips.setVisibility(View.GONE);
                findViewById(R.id.layout_root).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("ElvaTorSDK", "扫描结果解析异常：" + e);
            tvTips.setVisibility(View.VISIBLE);
        }
    }

    private boolean isClick;

    private void submit() {
        // Drops repeat taps while a request is pending; the callback clears the flag for every
        // result code.
        if (isClick) return;
        isClick = true;
        loadingShow();
        QrAuthorizerRq rq = new QrAuthorizerRq(ThirdQr.appId, ThirdQr.gameId, ThirdQr.gameAccountId, ThirdQr.nickName, ThirdQr.roleId, scanNo);
        ElvaTorSDK.getInstance().qrAuthorizer(rq, (code, message) -> {
            isClick = false;
            loadingDismiss();
            // 20000 means the authorization succeeded
            if (20000 == code) {
                finish();
            } else {
                Log.e("ElvaTorSDK", "授权失败：" + message);
                ToastUtils.showToast(this, getString(R.string.star_authorizationFailure));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDismiss();
    }

    private void loadingShow() {
        // Skipped once the activity is finishing, so no dialog is shown on a window that is going
        // away.
        if (!isFinishing() && !loading.isShowing()) {
            loading.show();
        }
    }

    private void loadingDismiss() {
        if (!isFinishing() && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press is handled here; repeats from a held key fall through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            QRScannerActivity.start(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
