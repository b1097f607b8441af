package com.star.union.elvator.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.star.union.elvator.R;

/**
 * Twitter 授权页：WebView 打开授权地址，截获回调地址后交给 TwitterOauth
 */
public class TwitterOauthActivity extends Activity {
    /**
     * The intent extra that carries the authorize URL built by TwitterOauth.
     */
    static final String EXTRA_URL = "url";
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_twitter_oauth);
        ProgressBar progressBar = findViewById(R.id.tw_progressBar);
        WebView webView = findViewById(R.id.tw_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The redirect address uses the app's own scheme, which the WebView can't load. It
                // is caught here and handed over instead.
                if (TwitterOauth.getInstance().isRedirect(url)) {
                    // Set before finish so onDestroy does not report a cancel.
                    done = true;
                    TwitterOauth.getInstance().getAuthResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    finish();
                    // Returning true stops the WebView from loading the redirect.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // Any other way of closing, such as back, is reported as CANCEL. A flow that already
        // reported ignores it.
        if (!done) {
            TwitterOauth.getInstance().cancel();
        }
        super.onDestroy();
    }
}
