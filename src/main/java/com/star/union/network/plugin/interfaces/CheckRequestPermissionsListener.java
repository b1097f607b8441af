package com.star.union.network.plugin.interfaces;

public interface CheckRequestPermissionsListener {
    /**
     * Receives the full list of requested permissions.
     */
    void onAllPermissionOk(String[] allPermissions);

    /**
     * Receives only the permissions that were denied.
     */
    void onPermissionDenied(String[] deniedPermissions);
}
