package com.star.sdk.share.listener;

/**
 * 分享弹框点击回调：channel 为 facebook、vk、tiktok、twitter
 */
public interface ShareClickCallback {
    /**
     * Called with the channel the user picked in the dialog.
     */
    void callback(String channel);
}
