package com.star.union.elvator.account;

import android.content.Context;
import android.os.Bundle;

import com.star.union.elvator.R;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.utils.ElvaTorUtil;

/**
 * DMA 拒绝后的二次确认弹窗：用户在这里做最终选择，结果按第 2 步（step=2）回调并上报
 */
public class SecondConfirmDialog extends TermServiceDialog {

    public SecondConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 使用二次确认布局，不走 TermServiceDialog 的首个弹窗初始化
        setCancelable(false);
        // Neither back nor an outside tap closes it, so the user must pick one of the two buttons.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.star_sdk_dialog_second_layout);
        Context context = getContext();
        findViewById(R.id.txt_agree).setOnClickListener(v -> confirm(context, true));
        findViewById(R.id.txt_cancel).setOnClickListener(v -> confirm(context, false));
    }

    private void confirm(Context context, boolean auth) {
        // The dialog is closed first, then the choice is saved, then listeners are told and the
        // report is sent.
        dismiss();
        ElvaTorUtil.saveDataToSharedPreferences(context, "enable_mda", auth ? "true" : "false");
        for (int i = 0; i < ElvaTorSDK.getInstance().getElvaTorListeners().size(); i++) {
            ((IElvaTorListener) ElvaTorSDK.getInstance().getElvaTorListeners().get(i)).mdaResponse(auth ? 1 : 2, 2);
        }
        report(context, auth);
    }
}
