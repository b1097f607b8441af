package com.star.union.elvator.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.star.union.elvator.ResUtils;

import java.util.Map;

/**
 * SDK 弹窗基类：子类给出布局 id，在 initView 中查找控件；显示中的弹窗记录在 DialogStack
 */
public abstract class BaseDialog extends ElvaTorDialog {
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private LoadingDialog progressDialog;

    public BaseDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id from the subclass goes through ResUtils.id before inflating.
        setContentView(View.inflate(mContext, ResUtils.id(mContext, getContentViewId()), null));
        // initView runs before initViewAfter, so initViewAfter can use the views found there.
        initView();
        initViewAfter();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected void initViewAfter() {
    }

    public void initData(Map<String, Object> param) {
    }

    protected View findView(int id) {
        return findViewById(ResUtils.id(mContext, id));
    }

    public void onResume() {
    }

    @Override
    public void show() {
        super.show();
        // Recorded only after super.show().
        DialogStack.push(this);
    }

    @Override
    public void dismiss() {
        // Any loading dialog is closed first so it does not stay up over the host.
        closeProgress();
        super.dismiss();
        // Removing from the stack is what keeps exitDialog from seeing this dialog again.
        DialogStack.remove(this);
    }

    public void closeProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
