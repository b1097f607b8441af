/*
 * Contract for a view that shows and closes a progress dialog, shows short or long toasts, and
 * resolves string resources. The progress overloads take either text or a string resource id and
 * return the Dialog.
 */
package com.star.union.elvator.account;

import android.app.Dialog;

public interface IView {
    Dialog showProgress();

    Dialog showProgress(CharSequence msg);

    Dialog showProgress(CharSequence msg, boolean show);

    Dialog showProgress(int strId);

    Dialog showProgress(int strId, boolean show);

    void closeProgress();

    void showToast(int resId);

    void showToast(CharSequence text);

    String getString(int resId);

    CharSequence getText(int resId);

    void showToast(CharSequence text, boolean isLong);

    void showToast(int resId, boolean isLong);

    void showToast(CharSequence text, int left);

    void showToast(CharSequence text, int left, boolean isLong);
}
