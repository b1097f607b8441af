/*
 * Starts QR scanning: openScanCode stores the game and account details in static fields for the
 * scanner screens to read, then opens ApplyPermissionActivity. toScanCodePage asks for the camera
 * permission and then either opens the scanner or explains how to grant the permission.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.star.union.network.plugin.interfaces.CheckRequestPermissionsListener;
import com.star.union.elvator.R;
import com.star.union.starunion.scanner.app.ApplyPermissionActivity;
import com.star.union.starunion.scanner.app.QRScannerActivity;
import com.star.union.starunion.scanner.utils.PermissionUtils;

public class ThirdQr {
    /**
     * Static and overwritten by every openScanCode call, so only the latest request's values are
     * kept.
     */
    public static int appId;
    public static int gameId;
    public static String gameAccountId;
    public static String nickName;
    public static String roleId;

    public static void openScanCode(Activity activity,int appId, int gameId, String gameAccountId, String nickName, String roleId){
        ThirdQr.appId = appId;
        ThirdQr.gameId = gameId;
        ThirdQr.gameAccountId = gameAccountId;
        ThirdQr.nickName = nickName;
        ThirdQr.roleId = roleId;
        ApplyPermissionActivity.start(activity);
    }

    public static void toScanCodePage(Activity activity){
        PermissionUtils.rqCameraPermission(activity, new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(String[] allPermissions) {
                // finish only marks the activity to close, so it can still start QRScannerActivity
                // on the next line.
                activity.finish();
                QRScannerActivity.start(activity);
            }
            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                // When no rationale will be shown for the first denied permission, the system will
                // not ask again, so the dialog offers the app's settings page instead; otherwise
                // the activity just closes.
                if (!activity.shouldShowRequestPermissionRationale(deniedPermissions[0])) {
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.star_lackOfAuthority))
                            .setMessage(activity.getString(R.string.star_scanningMustUseCameraPermissions))
                            .setPositiveButton(activity.getString(R.string.star_goToSettings), (dialog1, which) -> {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A package: URI makes the settings action open this app's own
                                // details page.
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                            })
                            .setNegativeButton(activity.getString(R.string.star_cancel), null)
                            .setCancelable(true)
                            .create();

                    // Runs after either button or the back key, so the permission activity closes
                    // once the dialog goes; touches outside do not dismiss it.
                    dialog.setOnDismissListener(a -> {
                        activity.finish();
                    });
                    dialog.setCanceledOnTouchOutside(false);

                    dialog.show();
                } else {
                    activity.finish();
                }
            }
        });
    }
}
