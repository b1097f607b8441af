package com.star.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.star.sdk.share.listener.ShareResultListener;
import com.star.sdk.share.ui.StarShareDialog;
import com.star.sdk.share.utils.LogUtils;
import com.star.sdk.share.utils.SystemShareUtils;

import java.util.List;

/**
 * 分享入口：弹出渠道选择框，选中的渠道交给系统分享
 */
public class ShareManage {

    /**
     * init must be called before share, since the dialog and the system share both use this
     * activity.
     */
    private static ShareManage instance;

    private Activity activity;

    public static synchronized ShareManage getInstance() {
        if (instance == null) {
            instance = new ShareManage();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param channels 渠道：facebook、vk、tiktok、twitter
     * @param type     内容类型：0 图片，1 视频，2 文本拼接路径，其它为文本
     * @param title    分享文件路径
     * @param content  分享文本
     */
    public void share(List<String> channels, int type, String title, String content, ShareResultListener listener) {
        LogUtils.log("share channels:" + channels + " type:" + type);
        // The listener is static in SystemShareUtils, so each share call replaces the previous
        // one.
        SystemShareUtils.setShareResultListener(listener);
        StarShareDialog dialog = new StarShareDialog(activity).builder().setCancelable(true);
        dialog.show(channels, channel -> {
            // The dialog is closed before the system share starts.
            dialog.dismiss();
            SystemShareUtils.startSystemShare(activity, type, title, content, getPackageName(channel));
        });
    }

    /**
     * Any channel other than the four listed gives null.
     */
    private String getPackageName(String channel) {
        switch (channel) {
            case "facebook":
                return SystemShareUtils.PACKAGE_FB;
            case "vk":
                return SystemShareUtils.PACKAGE_VK;
            case "tiktok":
                return SystemShareUtils.PACKAGE_TIKTOK;
            case "twitter":
                return SystemShareUtils.PACKAGE_TWITTER;
        }
        return null;
    }

    /**
     * The host activity must forward its results here, or the share result never reaches the
     * listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SystemShareUtils.onActivityResult(requestCode, resultCode, data);
    }
}
