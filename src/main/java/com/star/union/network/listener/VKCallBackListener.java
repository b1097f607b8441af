package com.star.union.network.listener;

/**
 * vk登录成功后回调的监听器
 */
public interface VKCallBackListener {
    /**
     * vk登录回调
     * @param accessToken
     * @param userId
     */
    void vkCallBack(String accessToken, String userId);
}
