package com.star.union.starunion.scanner.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.star.union.network.plugin.interfaces.CheckRequestPermissionsListener;

/**
 * Camera permission for the scanner. When the permission has to be asked for, the asking activity
 * hands its result to {@link #onRequestPermissionsResult}.
 */
public class PermissionUtils {
    private static final int REQUEST_CAMERA = 0x51;
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    /**
     * Only one request waits at a time. A second request before the answer replaces the first
     * listener, which is then never called.
     */
    private static CheckRequestPermissionsListener pending;

    public static void rqCameraPermission(Activity activity, CheckRequestPermissionsListener listener) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // When the permission is already granted, the listener is answered synchronously and
            // nothing is stored.
            listener.onAllPermissionOk(CAMERA);
            return;
        }
        pending = listener;
        ActivityCompat.requestPermissions(activity, CAMERA, REQUEST_CAMERA);
    }

    /**
     * An interrupted request comes back with empty results and counts as denied.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        CheckRequestPermissionsListener listener = pending;
        // Other request codes leave the pending listener in place.
        if (requestCode != REQUEST_CAMERA || listener == null) return;
        // Cleared before the callback, so the listener may start a new request.
        pending = null;
        // CAMERA holds a single permission, so only grantResults[0] matters.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listener.onAllPermissionOk(CAMERA);
        } else {
            listener.onPermissionDenied(CAMERA);
        }
    }
}
