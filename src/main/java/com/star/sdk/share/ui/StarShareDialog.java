package com.star.sdk.share.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.star.sdk.share.listener.ShareClickCallback;
import com.star.sdk.share.utils.LogUtils;
import com.star.union.elvator.R;

import java.util.List;

/**
 * Bottom-anchored share sheet with four channel icons. Call builder() before setCancelable(),
 * show() or any click; until then dialog and view are null.
 */
public class StarShareDialog {
    private ShareClickCallback callback;
    private Activity activity;
    private Dialog dialog;
    private Display display;
    private View view;
    private ImageView imgFB, imgVK, imgTT, imgTW;

    public StarShareDialog(Activity context) {
        activity = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    public StarShareDialog builder() {
        // 获取Dialog布局
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        Window dialogWindow = dialog.getWindow();
        // A fresh LayoutParams replaces the window's defaults entirely, keeping only bottom
        // gravity.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialog.setContentView(view);

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        LogUtils.log("屏幕宽度：" + screenWidth);

        // Forces the content to full screen width (e.g. 1080 px on a 1080-wide device) with height
        // wrapping the icons.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        initView();

        return this;
    }

    private void initView() {
        imgFB = view.findViewById(R.id.img_facebook);
        imgVK = view.findViewById(R.id.img_vk);
        imgTT = view.findViewById(R.id.img_tiktok);
        imgTW = view.findViewById(R.id.img_twitter);

        // The callback is read at click time, so a click before show(channels, callback) has set
        // it throws a NullPointerException.
        imgFB.setOnClickListener(v -> callback.callback("facebook"));
        imgVK.setOnClickListener(v -> callback.callback("vk"));
        imgTT.setOnClickListener(v -> callback.callback("tiktok"));
        imgTW.setOnClickListener(v -> callback.callback("twitter"));

        view.findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
    }


    public StarShareDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }


    /**
     * Hides every icon, then shows only those named in channels. Names outside "facebook", "vk",
     * "twitter" and "tiktok" are ignored, and an empty list shows the sheet with no icons.
     * Duplicates are harmless.
     */
    public void show(List<String> channels, ShareClickCallback callback) {
        this.callback = callback;
        imgGone();
        int size = channels.size();
        for (int i = 0; i < size; i++) {
            imgVisibility(channels.get(i));
        }

        show();
    }

    private void imgGone() {
        imgFB.setVisibility(View.GONE);
        imgVK.setVisibility(View.GONE);
        imgTW.setVisibility(View.GONE);
        imgTT.setVisibility(View.GONE);
    }

    private void imgVisibility(String channel) {
        switch (channel) {
            case "facebook":
                imgFB.setVisibility(View.VISIBLE);
                break;
            case "vk":
                imgVK.setVisibility(View.VISIBLE);
                break;
            case "twitter":
                imgTW.setVisibility(View.VISIBLE);
                break;
            case "tiktok":
                imgTT.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void show() {
        // Showing a dialog for a finishing activity fails, so the call is skipped and no result is
        // reported.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Safe to call before builder(); it does nothing in that case.
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
