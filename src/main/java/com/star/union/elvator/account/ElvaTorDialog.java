/*
 * Provides a dialog base that hides the soft keyboard and goes full screen as it is built, then
 * sizes its window on every show from the display metrics. Width and height are computed once and
 * kept in static fields, so later instances of this class or its subclasses reuse them in the same
 * process. The measured height of the login layout plus a margin sets a lower bound for both
 * sizes. Both sizes are also capped at the shorter screen side.
 */
package com.star.union.elvator.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.star.union.elvator.R;
import com.star.union.elvator.ResUtils;

public class ElvaTorDialog extends Dialog {
    /**
     * Reference density. Denser screens shrink the base size by 480/densityDpi, and less dense
     * screens keep a scale of 1.
     */
    private static final float DEFAULT_DENSITYDPI = 480.0f;
    private static final float DEFAULT_HEIGHT = 250.0f;
    private static final float DEFAULT_WIDTH = 350.0f;
    /**
     * These static caches are shared by all instances, and zero means not computed yet. Only this
     * class can write them, and the shown code never resets them.
     */
    private static int HEIGHT = 0;
    private static int TARGET_SIZE = 0;
    private static int WIDTH = 0;
    protected Context mContext;
    private final DisplayMetrics displayMetrics;

    public ElvaTorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        this.displayMetrics = this.mContext.getResources().getDisplayMetrics();
        init();
    }

    public ElvaTorDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.displayMetrics = this.mContext.getResources().getDisplayMetrics();
        init();
    }

    public ElvaTorDialog(Context context) {
        super(context);
        this.mContext = context;
        this.displayMetrics = this.mContext.getResources().getDisplayMetrics();
        init();
    }

    private void init() {
        // The soft keyboard stays hidden on open, and the window is full screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void show() {
        super.show();
        // The window is sized with the cached or freshly computed dimensions each time the dialog
        // is shown.
        getWindow().setLayout(getLayoutWidth(), getLayoutHeight());
    }

    private int dp2px(float dp) {
        // The result is truncated toward zero. For example, density 2.75 and 30dp give 82px.
        return (int) (this.displayMetrics.density * dp);
    }

    // Measured height of the login layout plus a 30dp margin, cached
    private int getTargetSize() {
        if (TARGET_SIZE <= 0) {
            View target = View.inflate(this.mContext, ResUtils.id(this.mContext, R.layout.star_sdk_dialog_login), null);
            // Measuring with 0,0 uses UNSPECIFIED mode for both axes, so the height is the
            // layout's natural height with no parent limit.
            target.measure(0, 0);
            TARGET_SIZE = target.getMeasuredHeight() + dp2px(30.0f);
        }
        return TARGET_SIZE;
    }

    public int getLayoutWidth() {
        if (WIDTH > 0) {
            return WIDTH;
        }
        float scale = DEFAULT_DENSITYDPI / ((float) this.displayMetrics.densityDpi);
        if (scale > 1.0f) {
            scale = 1.0f;
        }
        int site = Math.min(this.displayMetrics.widthPixels, this.displayMetrics.heightPixels);
        // Example: on a 1080px short side at densityDpi 560, the scale is about 0.857. That gives
        // 1080 * 0.857 * 0.9 = 833px, which is below 350dp (1225px at density 3.5), so WIDTH
        // becomes 833.
        WIDTH = Math.min((int) (((double) (((float) site) * scale)) * 0.9d), dp2px(DEFAULT_WIDTH));
        int targetSize = getTargetSize();
        // A width below the login layout's size is widened to 110% of it. The clamp that follows
        // can still cut it back to the short screen side.
        if (WIDTH < targetSize) {
            WIDTH = (int) (((float) targetSize) * 1.1f);
        }
        if (WIDTH > site) {
            WIDTH = site;
        }
        return WIDTH;
    }

    public int getLayoutHeight() {
        if (HEIGHT > 0) {
            return HEIGHT;
        }
        float scale = DEFAULT_DENSITYDPI / ((float) this.displayMetrics.densityDpi);
        if (scale > 1.0f) {
            scale = 1.0f;
        }
        int site = Math.min(this.displayMetrics.widthPixels, this.displayMetrics.heightPixels);
        // This is the same rule as the width, but with 80% and 250dp. Example: at scale 1 with a
        // 1080px side, 864px is capped to 250dp, which is 687px at density 2.75.
        HEIGHT = Math.min((int) (((double) (((float) site) * scale)) * 0.8d), dp2px(DEFAULT_HEIGHT));
        int targetSize = getTargetSize();
        // Unlike the width, the height floor is the target size itself, with no 10% extra.
        if (HEIGHT < targetSize) {
            HEIGHT = targetSize;
        }
        if (HEIGHT > site) {
            HEIGHT = site;
        }
        return HEIGHT;
    }
}
