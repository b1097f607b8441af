/*
 * Implements a login dialog on top of BaseDialog. Its window is stretched to the full screen, and
 * its root layout is centred and sized by getLayoutWidth and getLayoutHeight. Google and Facebook
 * clicks start a StarAccount login with the matching provider name, while the other entries get
 * the listener but take no action. As the login listener, it removes itself from DialogStack on
 * success and ignores cancel and failure. A back press exits every stacked dialog.
 */
package com.star.union.elvator.account;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.plugin.StarAccount;
import com.star.union.network.plugin.interfaces.OnLoginListener;
import com.star.union.elvator.R;

import java.util.Map;

public class LoginDialog extends BaseDialog implements View.OnClickListener, OnLoginListener {
    private boolean isThirdLogin = false;
    private TextView txtFacebook;
    private TextView txtGoogle;
    private TextView txtHelp;
    private TextView txtTourist;
    private TextView txtTwitter;
    private TextView txtWechat;

    public LoginDialog(Activity context) {
        super(context);
    }

    protected void initView() {
        this.txtHelp = (TextView) findView(R.id.txt_help);
        this.txtHelp.setOnClickListener(this);
        this.txtTourist = (TextView) findView(R.id.txt_tourist);
        this.txtTourist.setOnClickListener(this);
        this.txtFacebook = (TextView) findView(R.id.txt_facebook);
        this.txtFacebook.setOnClickListener(this);
        this.txtGoogle = (TextView) findView(R.id.txt_google);
        this.txtGoogle.setOnClickListener(this);
        this.txtWechat = (TextView) findView(R.id.txt_wechat);
        this.txtWechat.setOnClickListener(this);
        this.txtTwitter = (TextView) findView(R.id.txt_twitter);
        this.txtTwitter.setOnClickListener(this);
    }

    protected void initViewAfter() {
        super.initViewAfter();
        // The root is sized to the shared dialog width and height and centred inside the
        // full-screen window.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getLayoutWidth(), getLayoutHeight());
        lp.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(lp);
    }

    public void initData(Map<String, Object> param) {
        super.initData(param);
    }

    /**
     * The view is added at MATCH_PARENT, and the window attributes are also set to MATCH_PARENT
     * and centred. The window therefore covers the screen, and the root's own size and centre
     * gravity decide where the visible panel sits.
     */
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    /**
     * This is the same layout that ElvaTorDialog inflates and measures to get its minimum size.
     */
    protected int getContentViewId() {
        return R.layout.star_sdk_dialog_login;
    }

    public void onClick(View v) {
        if (v == this.txtGoogle) {
            // The provider strings passed here are the same values that onLoginSucceed compares
            // against operationType.
            StarAccount.getInstance().login("google");
        } else if (v == this.txtFacebook) {
            StarAccount.getInstance().login("facebook");
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, every dialog in the stack is exited, not just this one.
        DialogStack.exitAllDialog(this.mContext);
    }

    public void onResume() {
        super.onResume();
        // The flag is cleared before the delay is posted, so each set of the flag closes the
        // progress only once, one second after resuming.
        if (this.isThirdLogin) {
            this.isThirdLogin = false;
            this.mHandler.postDelayed(this.hideProgress, 1000);
        }
    }

    private Runnable hideProgress = new Runnable() {
        public void run() {
            LoginDialog.this.closeProgress();
        }
    };

    public void onLoginCancel(String operationType) {
    }

    public void onLoginFailed(String operationType, int code, String msg) {
    }

    public void onLoginSucceed(String operationType, AccountInfo accout) {
        if ("google".equals(operationType)) {
        } else if ("facebook".equals(operationType)) {
        }
        // Only LoginDialog entries are exited, whichever provider succeeded.
        DialogStack.exitDialog(this.mContext, LoginDialog.class);
    }
}
