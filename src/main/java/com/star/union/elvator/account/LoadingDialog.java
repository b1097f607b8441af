/*
 * Builds a transparent, untitled loading dialog with an optional title line that is hidden
 * whenever the title is empty. The dots in its radio group animate by checking one child at a time
 * every 500 ms through a Handler. show starts the cycle and dismiss removes the pending callback.
 * This keeps the self-rescheduling runnable from outliving the dialog.
 */
package com.star.union.elvator.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.star.union.elvator.R;
import com.star.union.elvator.ResUtils;

public class LoadingDialog extends ElvaTorDialog {
    /**
     * Holds the number of children in the group, read once in init. The cycle casts every child to
     * RadioButton.
     */
    private int LEN_DIAN;
    /**
     * Starts at -1 so the first tick checks child 0.
     */
    private int index = -1;
    private RadioGroup mGroup;
    /**
     * A Handler built with no arguments binds to the constructing thread's Looper, so the dialog
     * must be created on a looper thread.
     */
    private Handler mHandler = new Handler();
    private TextView txtTitle;

    public LoadingDialog(Context context) {
        super(context);
        init(context, null);
    }

    public LoadingDialog(Context context, CharSequence title) {
        super(context);
        init(context, title);
    }

    private void init(Context context, CharSequence title) {
        // No title. It must be requested before setContentView or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(ResUtils.id(context, R.layout.star_sdk_dialog_loading));
        setCanceledOnTouchOutside(false);
        mGroup = (RadioGroup) findViewById(ResUtils.id(context, R.id.rdoGroup));
        mGroup.setVisibility(View.VISIBLE);
        LEN_DIAN = mGroup.getChildCount();
        txtTitle = (TextView) findViewById(ResUtils.id(context, R.id.txtTitle));
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
            return;
        }
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
    }

    public void setTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            txtTitle.setVisibility(View.GONE);
            return;
        }
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
    }

    // Cycles the checked dot in the radio group every 500 ms
    private Runnable changeRunnable = new Runnable() {
        public void run() {
            index++;
            // The index wraps around: with three dots it runs 0, 1, 2, 0, and so on.
            if (index >= LEN_DIAN || index < 0) {
                index = 0;
            }
            ((RadioButton) mGroup.getChildAt(index)).setChecked(true);
            // Removing the callback before reposting leaves at most one pending tick, even when
            // the runnable is already queued.
            mHandler.removeCallbacks(changeRunnable);
            mHandler.postDelayed(changeRunnable, 500);
        }
    };

    public void show() {
        super.show();
        if (mGroup != null) {
            mHandler.postDelayed(changeRunnable, 500);
        }
    }

    public void dismiss() {
        super.dismiss();
        // Without this removal the runnable would keep reposting itself after dismissal and keep
        // the dialog referenced.
        mHandler.removeCallbacks(changeRunnable);
    }
}
