/*
 * Lifecycle contract for a dialog-like screen. It covers forwarded activity callbacks, show and
 * finish control, and access to its root and content views.
 */
package com.star.union.elvator.account;

import android.content.Intent;
import android.view.View;

public interface IDialog {
    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setFinish(boolean isFinishing);

    boolean isFinishing();

    void show();

    void onResume();

    void onPause();

    void showAfter();

    View getRootView();

    View getContent();

    void finish();

    void onDestroy();
}
