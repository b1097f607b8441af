/*
 * Shows a bottom-sheet dialog that lets the user pick Google in-app billing or an external
 * payment, or back out, and reports the result through OnChoiceListener. onCreate sizes the
 * window, fills in the app's label and icon, the description with its tappable learn-more span and
 * the warning text, then wires the drag handle, the two buttons and cancel. All of these paths end
 * in dispatchChoice. The choiceHandled flag there lets the listener get at most one callback per
 * instance. setupBottomSheetWindow must run before setupHandleDragToDismiss, because it sets
 * sheetRoot, which the drag handler needs.
 */
package com.star.union.elvator.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.star.union.elvator.R;

public class GoogleBillingChoiceDialog extends Dialog {

    public interface OnChoiceListener {
        void onChooseGoogleIap();
        void onChooseExternalPayment();
        void onCancel();
    }

    private static final String LEARN_MORE_URL = "https://support.google.com/googleplay/answer/11119185";
    private OnChoiceListener choiceListener;
    /**
     * Set once by dispatchChoice and never cleared, so showing the same instance again delivers no
     * further callbacks.
     */
    private boolean choiceHandled;
    private View sheetRoot;
    /**
     * Drag state for the handle. It is shared between the DOWN, MOVE and UP events of a single
     * gesture.
     */
    private boolean draggingDown;
    private float dragDownStartY;
    private float dragDownTranslationStart;

    public GoogleBillingChoiceDialog(Context context) {
        super(context, R.style.starGoogleBillingChoiceDialog);
    }

    public void setOnChoiceListener(OnChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.star_sdk_dialog_google_billing_choice);
        setupBottomSheetWindow();
        bindAppIdentity();
        bindDescriptionWithLearnMore();
        bindWarningWithAppName();
        setupHandleDragToDismiss();
        // Both buttons and the cancel listener go through dispatchChoice, so a button press
        // followed by any later cancel still produces only one callback.
        findViewById(R.id.btn_google_iap).setOnClickListener(v -> dispatchChoice(1));
        findViewById(R.id.btn_google_external).setOnClickListener(v -> dispatchChoice(2));
        setOnCancelListener(dialog -> dispatchChoice(0));
    }

    private void setupBottomSheetWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.horizontalMargin = 0f;
        params.verticalMargin = 0f;
        params.x = 0;
        params.y = 0;
        window.setAttributes(params);
        window.setNavigationBarColor(Color.WHITE);
        window.setStatusBarColor(Color.TRANSPARENT);

        sheetRoot = findViewById(R.id.layout_billing_choice_root);
        ScrollView scrollView = findViewById(R.id.sv_billing_choice);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Caps the scroll area at 92% of the screen height. For example, a 2000 px tall display
        // gives a cap of 1840 px.
        int maxHeight = (int) (dm.heightPixels * 0.92f);
        if (scrollView != null) {
            // Posted so the check runs after layout. Before layout, getHeight() is still 0 and the
            // cap would never apply.
            scrollView.post(() -> {
                int contentHeight = scrollView.getHeight();
                if (contentHeight > maxHeight) {
                    ViewGroup.LayoutParams slp = scrollView.getLayoutParams();
                    slp.height = maxHeight;
                    scrollView.setLayoutParams(slp);
                }
            });
        }
        if (sheetRoot != null) {
            // Keep the sheet content above the navigation bar
            int navBarHeight = 0;
            View decor = window.getDecorView();
            // Root insets can be null before the decor is attached. In that case, or when the
            // inset is 0, the system navigation_bar_height dimen is used instead.
            if (decor.getRootWindowInsets() != null) {
                navBarHeight = decor.getRootWindowInsets().getStableInsetBottom();
            }
            if (navBarHeight <= 0) {
                int resId = getContext().getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                if (resId > 0) {
                    navBarHeight = getContext().getResources().getDimensionPixelSize(resId);
                }
            }
            // Bottom padding is never less than 8 dp. For example, at density 2.75 the floor is 22
            // px, so a 0 px nav bar still yields 22 px of padding.
            sheetRoot.setPadding(
                    sheetRoot.getPaddingLeft(),
                    sheetRoot.getPaddingTop(),
                    sheetRoot.getPaddingRight(),
                    Math.max(navBarHeight, (int) (8 * dm.density))
            );
        }
    }

    private void setupHandleDragToDismiss() {
        View handle = findViewById(R.id.layout_billing_choice_handle);
        if (handle == null || sheetRoot == null) {
            return;
        }
        handle.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Uses raw screen Y rather than view-local Y. The handle moves with the
                    // translated sheet, so local coordinates would shift during the drag.
                    dragDownStartY = event.getRawY();
                    dragDownTranslationStart = sheetRoot.getTranslationY();
                    draggingDown = true;
                    // Returning true on DOWN is what makes the handle receive the MOVE and UP
                    // events that follow.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!draggingDown) {
                        return false;
                    }
                    float dy = event.getRawY() - dragDownStartY;
                    // Clamped at 0 so the sheet can only be pulled down, never lifted above its
                    // resting position.
                    if (dy < 0) {
                        dy = 0;
                    }
                    sheetRoot.setTranslationY(dragDownTranslationStart + dy);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!draggingDown) {
                        return false;
                    }
                    draggingDown = false;
                    // The dismiss distance is the larger of 20% of the sheet height and 120 px. A
                    // 1000 px sheet needs more than 200 px of drag; a 400 px sheet gets 80 px, so
                    // the 120 px floor applies.
                    float threshold = Math.max(sheetRoot.getHeight() * 0.2f, 120f);
                    if (sheetRoot.getTranslationY() > threshold) {
                        // A drag past the threshold counts as a cancel. dispatchChoice then
                        // dismisses the dialog without animating the sheet back.
                        dispatchChoice(0);
                    } else {
                        // A short drag springs the sheet back to translation 0 over 160 ms.
                        sheetRoot.animate()
                                .translationY(0)
                                .setDuration(160)
                                .start();
                    }
                    return true;
                default:
                    return false;
            }
        });
    }

    private void bindAppIdentity() {
        ImageView icon = findViewById(R.id.iv_external_app_icon);
        TextView name = findViewById(R.id.tv_external_app_name);
        CharSequence appLabel = getAppLabel();
        name.setText(appLabel);
        Drawable drawable = getAppIcon();
        if (drawable != null) {
            icon.setImageDrawable(drawable);
        }
        // The radius is 8 dp, recomputed from the current density each time the outline is
        // requested.
        icon.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                float radius = 8 * getContext().getResources().getDisplayMetrics().density;
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        icon.setClipToOutline(true);
        // Posted so the outline is rebuilt after layout, when the icon's width and height are no
        // longer 0.
        icon.post(icon::invalidateOutline);
    }

    private void bindDescriptionWithLearnMore() {
        TextView desc = findViewById(R.id.tv_billing_choice_desc);
        String message = getContext().getString(R.string.star_google_billing_choice_message);
        String learnMore = getContext().getString(R.string.star_google_billing_choice_learn_more);
        // If the localized message does not contain the learn-more text, the description is shown
        // as plain text with no link.
        int start = message.indexOf(learnMore);
        if (start < 0) {
            desc.setText(message);
            return;
        }
        SpannableString spannable = new SpannableString(message);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LEARN_MORE_URL));
                    // NEW_TASK is needed because getContext() may not be an Activity. If no app
                    // can handle the view intent, the exception is swallowed and the tap does
                    // nothing.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF1A73E8);
                ds.setUnderlineText(true);
            }
        }, start, start + learnMore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        desc.setText(spannable);
        // LinkMovementMethod lets the ClickableSpan receive taps. The transparent highlight color
        // below hides the press highlight on the link.
        desc.setMovementMethod(LinkMovementMethod.getInstance());
        desc.setHighlightColor(0x00000000);
    }

    private void bindWarningWithAppName() {
        TextView warning = findViewById(R.id.tv_billing_choice_warning);
        CharSequence appLabel = getAppLabel();
        // The warning string resource takes the app label as its format argument.
        warning.setText(getContext().getString(R.string.star_google_billing_choice_warning, appLabel));
    }

    /**
     * Returns the installed label of the host package. It falls back to a string resource when the
     * lookup throws or the label is null or empty.
     */
    private CharSequence getAppLabel() {
        try {
            PackageManager pm = getContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getContext().getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(appInfo);
            if (label != null && label.length() > 0) {
                return label;
            }
        } catch (Exception ignored) {
        }
        return getContext().getString(R.string.star_google_billing_choice_external);
    }

    /**
     * Returns null if the package lookup fails. bindAppIdentity then leaves the layout's own image
     * in place.
     */
    private Drawable getAppIcon() {
        try {
            PackageManager pm = getContext().getPackageManager();
            return pm.getApplicationIcon(getContext().getPackageName());
        } catch (Exception ignored) {
            return null;
        }
    }

    // choice: 1 = Google IAP, 2 = external payment, anything else = cancel
    private void dispatchChoice(int choice) {
        if (choiceHandled) {
            return;
        }
        choiceHandled = true;
        // dismiss() does not invoke the cancel listener, so calling it here adds no second
        // dispatch. The flag above would block one anyway.
        dismiss();
        if (choiceListener == null) {
            return;
        }
        if (choice == 1) {
            choiceListener.onChooseGoogleIap();
        } else if (choice == 2) {
            choiceListener.onChooseExternalPayment();
        } else {
            choiceListener.onCancel();
        }
    }
}
