/*
 * OkHttp interceptor that retries a failed request against other base URLs. intercept first sends
 * the request once through doRequest. doRequest arms a 25-second cancel timer on the main thread
 * and turns any exception into a null response plus a failure event. Unless the request's tag
 * carries the no-switch marker, intercept then walks the base-URL array, rewriting the URL with
 * switchServer and resending until a response succeeds or the attempts run out. Failures are
 * reported to ElvaTorEvent as sdk_conn_failed events.
 */
package com.star.union.network.interceptor;

import android.os.Handler;
import android.os.Looper;

import com.star.union.network.BuildRequest;
import com.star.union.network.ElvaTorEvent;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.utils.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryAndChangeUrlInterceptor implements Interceptor {

    /**
     * Per-attempt limit: 25,000 ms before the whole call is cancelled.
     */
    private final long delayMillis = 25 * 1000;
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread while the network
     * call blocks the interceptor's thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 默认服地址
     */
    private String defaultBaseUrl;

    /**
     * 所有地址集合(所有环境地址)
     */
    private String[] AllBaseUrl;

    /**
     * 最大重试次数
     */
    private int retryCount;

    public RetryAndChangeUrlInterceptor(String oldBaseUrl, String[] AllBaseUrl) {
        this.defaultBaseUrl = oldBaseUrl;
        if (AllBaseUrl != null) {
            this.AllBaseUrl = AllBaseUrl;
            // Set from the array length; with a null array it stays 0, and the retry loop never
            // runs.
            this.retryCount = AllBaseUrl.length;
        }
        logE("拦截器：defaultBaseUrl:" + this.defaultBaseUrl);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logE("tags:" + request.tag());

        // 如果tag中包含这个标记"tagDisablingRouteSwitchover"
        // 则说明请求标记了 “不进行域名切换”
        Object enableRouteSwitchover = request.tag();
        Response response = doRequest(chain, request);
        // The first attempt is already made here, so a tagged request still gets one try but is
        // returned as is, even when it failed.
        if (enableRouteSwitchover != null && enableRouteSwitchover.toString().contains(BuildRequest.tagDisablingRouteSwitchover)) {
            return response;
        }

        //获取老的url 拼成新的url(将BaseUrl换掉)
        String url = request.url().toString();
        logE("拦截器当前请求：url:" + url + "\nisSuccessful:" + response);
        int nextIndex = 0;

        int switchIndex = 0;
        //重试次数判断
        while ((null == response || !response.isSuccessful()) && (nextIndex < (retryCount - 1))) {
            // 如果响应失败或者为空则进行地址切换
            // 每切换一个地址都要判断是否达到地址上限
            // 没有则进行下一次切换请求
            switchIndex = nextIndex;
            nextIndex++;
            switchIndex = switchIndex % AllBaseUrl.length; // 获取切换前的索引
            nextIndex = nextIndex % AllBaseUrl.length; // 获取切换后的索引

            // 将url中当前的BaseUrl替换成下一个地址
            url = switchServer(url, switchIndex, nextIndex);
            // 失败打点
            if (null != response) {
                logConnFailedEvent(response.code(), response.message(), url);
                // The failed response is closed before the next proceed, which OkHttp requires
                // when an interceptor calls proceed again.
                response.close();
            }
            logE(">>>拦截器-切换地址：url:" + url);

            request = request.newBuilder()
                    .url(url)
                    .build();
            //请求并获取重新获取的响应
            response = doRequest(chain, request);
            logE(nextIndex + ">>>拦截器-进入循环：response:" + response);
        }

        // Every attempt threw: report it as an IOException, since OkHttp accepts no null response.
        if (response == null) {
            throw new IOException("request failed: " + url);
        }
        return response;
    }

    private Response doRequest(Chain chain, Request request) {
        logE(">>>拦截器-开始请求");
        // Timeout 25 seconds
        final Runnable timeout = () -> {
            logE("取消网络请求");
            chain.call().cancel();
        };
        logE("开启超时拦截");
        // Each attempt gets its own timer; cancelling the call makes the pending proceed fail with
        // an exception, which the catch below turns into null.
        handler.postDelayed(timeout, delayMillis);

        Response response;
        try {
            //重新执行新请求
            response = chain.proceed(request);
        } catch (Exception e) {
            logE(">>>拦截器-响应异常：" + e.getMessage());
            // 记录当前请求地址
            logConnFailedEvent(-1, e.getMessage(), request.url().toString());
            response = null;
        }

        logE("removeCallbacksAndMessages");
        // Removing the timer once proceed returns keeps an earlier attempt's timeout from
        // cancelling a later retry.
        handler.removeCallbacks(timeout);

        return response;
    }

    /**
     * 切换地址
     *
     * @param url           原始地址
     * @param switchIndex   切换前的索引
     * @param nextIndex     下一个索引值
     * @return 返回切换后的新url
     */
    private String switchServer(String url, int switchIndex, int nextIndex) {
        if (nextIndex >= AllBaseUrl.length && switchIndex >= AllBaseUrl.length) {
            return url;
        }
        return url.replace(AllBaseUrl[switchIndex], AllBaseUrl[nextIndex]);
    }

    /**
     * 连接不通打点
     *
     * @param code  当请求失败code
     * @param desc  当请求失败desc
     * @param url   当前请求失败Url
     */
    private void logConnFailedEvent(int code, String desc, String url) {
        Logger.d("触发连接失败打点上报！！！");
        Map<String, Object> param = new HashMap<>();
        param.put("conn_failed_url", url);
        param.put("conn_failed_code", code);
        param.put("conn_failed_desc", desc);
        ElvaTorEvent.getInstance().trackEvent(ElvaTorSDK.getInstance().getApplication()
                , "sdk_conn_failed", param);
    }

    private void logE(String msg) {
    }
}
