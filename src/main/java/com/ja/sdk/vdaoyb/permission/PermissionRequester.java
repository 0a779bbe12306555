package com.ja.sdk.vdaoyb.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.ja.sdk.core.callback.PermissionCallback;

/**
 * Runtime permissions for the SDK. The prompt's answer is not awaited: a permission not yet
 * granted is asked for and reported denied at once, so the caller's flow goes on.
 */
public class PermissionRequester {

    public static final int REQUEST_CODE = 0x4a41;

    public static PermissionRequester instance;

    /**
     * Set through JASDK.setImeiEnable; when false READ_PHONE_STATE is never asked for.
     */
    public boolean phoneStateEnabled = true;

    public static synchronized PermissionRequester getInstance() {
        if (instance == null) {
            instance = new PermissionRequester();
        }
        return instance;
    }

    public boolean hasPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(Activity activity, String permission, PermissionCallback callback) {
        if (hasPermission(activity, permission)) {
            callback.onSuccess();
            return;
        }
        if (!phoneStateEnabled && Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            callback.onDenied();
            return;
        }
        activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
        callback.onDenied();
    }
}
