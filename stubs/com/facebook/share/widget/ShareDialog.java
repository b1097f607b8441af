// Stand-in for the Facebook SDK's ShareDialog: showing starts a share intent for result (request code 64208) that
// describes the content; nothing is shown by itself. RESULT_OK shares it (post id made up), an "error" extra
// fails it, anything else cancels it. It can show once the SDK is initialised.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64208;
    private final Activity activity;

    public ShareDialog(Activity activity) { this.activity = activity; }

    public void registerCallback(CallbackManager manager, FacebookCallback<Sharer.Result> callback) {
        manager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) callback.onError(new FacebookException(data.getStringExtra("error")));
            else if (resultCode == Activity.RESULT_OK) callback.onSuccess(new Sharer.Result("post-" + System.currentTimeMillis()));
            else callback.onCancel();
        });
    }

    /**
     * The content is ignored here; the SDK's canShow also checks that this kind of content can be
     * shared.
     */
    public boolean canShow(ShareContent content) { return FacebookSdk.isInitialized(); }

    public void show(ShareContent content) {
        activity.startActivityForResult(new Intent("com.facebook.SHARE").putExtra("content", content.describe()), REQUEST_CODE);
    }
}
