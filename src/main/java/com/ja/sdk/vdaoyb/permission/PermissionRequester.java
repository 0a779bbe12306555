/*
 * Keeps one shared requester that asks for a single permission at a time and remembers one pending
 * callback. requestPermissions answers at once when the permission is already granted or when
 * phone-state access is switched off. Otherwise it stores the callback and opens the system dialog
 * with REQUEST_CODE. onRequestPermissionsResult then matches that code, clears the stored callback
 * and reports grant or denial.
 */
package com.ja.sdk.vdaoyb.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.ja.sdk.core.callback.PermissionCallback;

/**
 * Runtime permissions for the SDK. A permission not yet granted is asked for, and the callback
 * waits for the player's answer, which the game hands on through JASDK.onRequestPermissionsResult.
 */
public class PermissionRequester {

    public static final int REQUEST_CODE = 0x4a41;

    public static PermissionRequester instance;

    /**
     * Set through JASDK.setImeiEnable; when false READ_PHONE_STATE is never asked for.
     */
    public boolean phoneStateEnabled = true;

    /** The request waiting for the player's answer. */
    public PermissionCallback pendingCallback;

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
        // Only one callback is kept. A second request before the answer replaces it, and the first
        // caller is never told.
        pendingCallback = callback;
        activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pendingCallback;
        // Results for other request codes, or results arriving with nothing pending, are ignored,
        // so the game's own permission requests pass through untouched.
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        pendingCallback = null;
        // Only the first result is read, since exactly one permission is requested. An empty
        // array, which the system sends when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onSuccess();
        } else {
            callback.onDenied();
        }
    }
}
