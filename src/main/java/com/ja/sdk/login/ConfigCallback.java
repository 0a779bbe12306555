/*
 * Finishes start-up after the config request, starting the SDK services whether that request
 * succeeds or fails.
 */
package com.ja.sdk.login;

/**
 * Continues NetworkCheckCallback once the config requested in onCreate has arrived: the SDK
 * services start, whether the request succeeded or not.
 */
public class ConfigCallback implements com.ja.sdk.core.callback.ResultCallback {
    public final NetworkCheckCallback parent;

    public ConfigCallback(NetworkCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object data) {
        // The data is ignored; only the fact that the request has finished matters here.
        parent.gameSdk.initSdkServices(parent.activity);
    }

    @Override
    public void onFail(String code, String msg) {
        // A failed config request does not block start-up; the services start anyway.
        parent.gameSdk.initSdkServices(parent.activity);
    }
}
