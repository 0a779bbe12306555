/*
 * Outcome of a permission request: onSuccess for the granted path and onDenied for the denied one.
 */
package com.ja.sdk.core.callback;

/**
 * Answer of PermissionRequester.requestPermissions.
 */
public interface PermissionCallback {

    void onSuccess();

    void onDenied();
}
