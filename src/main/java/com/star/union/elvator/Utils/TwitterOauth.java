package com.star.union.elvator.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.star.union.elvator.third.ThirdNewVK;
import com.star.union.network.utils.ElvaTorUtil;
import com.star.union.network.utils.Logger;

import org.json.JSONObject;

import java.util.concurrent.Executors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Twitter OAuth 2.0 (PKCE) 授权：授权页在 TwitterOauthActivity 的 WebView 中打开，
 * 回调地址 <包名>://twitter 由 WebView 截获，或作为深链交给启动页（getAuthResult），
 * 授权码换取 access token 后回调 TwitterOAuthListener。
 */
public class TwitterOauth {
    public static String AUTHORIZE_URL = "https://twitter.com/i/oauth2/authorize";
    public static String TOKEN_URL = "https://api.twitter.com/2/oauth2/token";
    /**
     * 用户取消授权
     */
    public static final int CANCEL = -99;

    private static TwitterOauth instance;
    private TwitterOAuthListener listener;
    private String clientId;
    private String redirectUri;
    private String codeVerifier;
    private String state;

    /**
     * One shared flow: a second startOauth replaces the listener, verifier and state of the first.
     */
    public static synchronized TwitterOauth getInstance() {
        if (instance == null) {
            instance = new TwitterOauth();
        }
        return instance;
    }

    public interface TwitterOAuthListener {
        void onSuccess(String accessToken);

        void onFail(Integer code, String msg);
    }

    /**
     * 打开授权页；client id 读取清单 meta-data com.elvator.sdk.twitter_CLIENT_ID
     */
    public void startOauth(Activity activity, TwitterOAuthListener listener) {
        // The listener is cleared by the first success or failure, so each flow reports only once.
        this.listener = listener;
        clientId = ElvaTorUtil.readMetaDataFromApplication(activity, "com.elvator.sdk.twitter_CLIENT_ID");
        if (TextUtils.isEmpty(clientId)) {
            fail(103, "params is not found");
            return;
        }
        // The same value is sent in the token request; it must match exactly.
        redirectUri = activity.getPackageName() + "://twitter";
        // Only the S256 challenge of the verifier goes to the authorize page. The verifier itself
        // is sent later with the code.
        codeVerifier = ThirdNewVK.generateCodeVerifier();
        state = ThirdNewVK.generateCodeVerifier();
        String url = Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("scope", "users.read tweet.read")
                .appendQueryParameter("state", state)
                .appendQueryParameter("code_challenge", ThirdNewVK.generateCodeChallenge(codeVerifier))
                .appendQueryParameter("code_challenge_method", "S256")
                .build().toString();
        activity.startActivity(new Intent(activity, TwitterOauthActivity.class).putExtra(TwitterOauthActivity.EXTRA_URL, url));
    }

    /**
     * 是否为本次授权的回调地址
     */
    boolean isRedirect(String url) {
        // A prefix match, so the query string after the redirect address is allowed.
        return redirectUri != null && url != null && url.startsWith(redirectUri);
    }

    /**
     * 授权页被关闭（返回键）
     */
    void cancel() {
        fail(CANCEL, "cancel");
    }

    /**
     * 处理回调地址：state 不符或不是本次授权的回调时忽略
     */
    public void getAuthResult(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        // Redirects that arrive after the flow has already reported are ignored.
        if (uri == null || listener == null || !isRedirect(uri.toString())) {
            return;
        }
        // A missing or different state is dropped silently. The listener stays set, so the flow
        // can still finish.
        if (!TextUtils.equals(state, uri.getQueryParameter("state"))) {
            Logger.e("twitter授权state不匹配");
            return;
        }
        String code = uri.getQueryParameter("code");
        if (TextUtils.isEmpty(code)) {
            String error = uri.getQueryParameter("error");
            // A refusal on the consent page is reported as CANCEL. Any other error gives 104.
            fail("access_denied".equals(error) ? CANCEL : 104, error);
            return;
        }
        // Cleared so that a repeated redirect carrying the same state no longer matches.
        state = null;
        // The verifier is copied before the thread starts, so it stays paired with this code.
        final String verifier = codeVerifier;
        Executors.newSingleThreadExecutor().execute(() -> {
            try {
                FormBody body = new FormBody.Builder()
                        .add("grant_type", "authorization_code")
                        .add("code", code)
                        .add("redirect_uri", redirectUri)
                        .add("code_verifier", verifier)
                        .add("client_id", clientId)
                        .build();
                // Runs on a background executor: a blocking network call can't run on the main
                // thread.
                Response response = new OkHttpClient().newCall(new Request.Builder().url(TOKEN_URL).post(body).build()).execute();
                JSONObject json = new JSONObject(response.body().string());
                String token = json.optString("access_token");
                if (TextUtils.isEmpty(token)) {
                    // A response without access_token fails with the HTTP status, plus the
                    // error_description text or else the error text.
                    fail(response.code(), json.optString("error_description", json.optString("error")));
                } else {
                    TwitterOAuthListener l = listener;
                    listener = null;
                    // The listener is taken and cleared before posting, so a later fail() can't
                    // report a second time.
                    new Handler(Looper.getMainLooper()).post(() -> l.onSuccess(token));
                }
            } catch (Exception e) {
                fail(104, e.getMessage());
            }
        });
    }

    private void fail(int code, String msg) {
        TwitterOAuthListener l = listener;
        listener = null;
        if (l != null) {
            // Results always reach the listener on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> l.onFail(code, msg));
        }
    }
}
