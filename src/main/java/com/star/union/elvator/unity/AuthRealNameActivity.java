package com.star.union.elvator.unity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.star.union.elvator.R;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.listener.IElvaTorListener;

import java.util.List;

/**
 * 实名认证页面：网页认证结束时调用 JS 对象 StarSdk 的 closeAuthRealName，或用户按返回键关闭，
 * 都会通知 SDK 监听者 closeAuthRealName
 */
public class AuthRealNameActivity extends Activity {
    private WebView webView;
    private boolean closed;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_real_name);
        webView = findViewById(R.id.star_webView_auth_real_name);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The page calls StarSdk.closeAuthRealName() through this object.
        webView.addJavascriptInterface(this, "StarSdk");
        String url = getIntent().getStringExtra("auth_real_name_url");
        // A missing URL loads an empty address instead of passing null.
        webView.loadUrl(url == null ? "" : url);
    }

    @JavascriptInterface
    public void closeAuthRealName() {
        // JavaScript interface methods are called off the main thread. Closing must run on it.
        runOnUiThread(this::close);
    }

    @Override
    public void onBackPressed() {
        // super is not called: close() finishes the activity itself, after telling listeners.
        close();
    }

    private void close() {
        // Both the page and the back key can close, but listeners are told only once.
        if (closed) {
            return;
        }
        closed = true;
        List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).closeAuthRealName();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
