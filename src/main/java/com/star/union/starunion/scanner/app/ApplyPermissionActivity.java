package com.star.union.starunion.scanner.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.star.union.elvator.third.ThirdQr;
import com.star.union.starunion.scanner.utils.PermissionUtils;

/**
 * Window-less step before the scanner: asks for the camera permission, and ThirdQr finishes it on
 * every outcome.
 */
public class ApplyPermissionActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ApplyPermissionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The work is left to ThirdQr; this activity only hosts the permission request.
        ThirdQr.toScanCodePage(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding releases the listener that PermissionUtils keeps pending; without it the
        // request never gets an answer.
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }
}
