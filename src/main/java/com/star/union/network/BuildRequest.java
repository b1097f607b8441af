package com.star.union.network;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 构建请求；tag 为渠道（或 "i:N"），RetryAndChangeUrlInterceptor 据此判断是否切换域名。
 */
public class BuildRequest {
    /**
     * tag 中含此标记的请求不进行域名切换
     */
    public static String tagDisablingRouteSwitchover = "tagDisablingRouteSwitchover";

    /**
     * Sends no tag, so the interceptor gets no channel for this request.
     */
    public static Request getRequest(String url, RequestBody body) {
        return getRequest(url, body, null);
    }

    /**
     * The channel string becomes the request tag that the interceptor reads to decide on a domain
     * switch.
     */
    public static Request getRequest(String url, RequestBody body, String channel) {
        return new Request.Builder().url(url).tag(channel).post(body).build();
    }

    public static Request getPutRequest(String url, RequestBody body, String channel) {
        return new Request.Builder().url(url).tag(channel).put(body).build();
    }

    public static Request getDeleteRequest(String url, RequestBody body, String channel) {
        return new Request.Builder().url(url).tag(channel).delete(body).build();
    }

    /**
     * GET requests are built with no tag at all.
     */
    public static Request getRequestG(String url) {
        return new Request.Builder().url(url).get().build();
    }
}
