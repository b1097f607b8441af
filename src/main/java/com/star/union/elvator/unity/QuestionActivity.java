package com.star.union.elvator.unity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.star.union.elvator.R;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.plugin.interfaces.QuestionListener;
import com.star.union.network.utils.Logger;

/**
 * 问卷调查页面：网页通过 JS 对象 StarSdk 读取问卷参数（getQuestionJson），答完后调用 finishExamine，
 * 完成的问卷 ID 经 SDK 的 QuestionListener 回传
 */
public class QuestionActivity extends Activity {
    /**
     * Kept as a field so back navigation and onDestroy act on the same WebView.
     */
    private WebView webView;
    private String questionId;
    private String questionJson;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // Used as the fallback ID in finishExamine when the page passes none.
        questionId = getIntent().getStringExtra("question_id");
        questionJson = getIntent().getStringExtra("question_json");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.img_close).setOnClickListener(v -> finish());

        webView = findViewById(R.id.star_web_question);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Page script can call only this activity's @JavascriptInterface methods, through the name
        // StarSdk.
        webView.addJavascriptInterface(this, "StarSdk");
        String link = getIntent().getStringExtra("link");
        Logger.d("问卷链接：" + link);
        // A missing link loads an empty URL rather than passing null to loadUrl.
        webView.loadUrl(link == null ? "" : link);
    }

    @JavascriptInterface
    public String getQuestionJson() {
        return questionJson;
    }

    /**
     * 网页答题完成：通知 SDK 问卷已完成并关闭页面；网页未给 ID 时用打开时的问卷 ID
     */
    @JavascriptInterface
    public void finishExamine(String id) {
        // Both null and "" from the page fall back to questionId.
        String finishedId = TextUtils.isEmpty(id) ? questionId : id;
        // JS bridge calls arrive off the main thread, so the listener callback and finish() are
        // posted to the UI thread.
        runOnUiThread(() -> {
            QuestionListener listener = ElvaTorSDK.getInstance().getQuestionListener();
            if (listener != null) {
                listener.onQuestionFinished(finishedId);
            }
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and closes the activity only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView is torn down while the activity still
        // exists.
        webView.destroy();
        super.onDestroy();
    }
}
