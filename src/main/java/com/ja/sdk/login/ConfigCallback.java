package com.ja.sdk.login;

/**
 * Continues InitCallback2 once the config requested in onCreate has arrived: the SDK services
 * start, whether the request succeeded or not.
 */
public class ConfigCallback implements com.ja.sdk.core.callback.ResultCallback {
    public final InitCallback2 parent;

    public ConfigCallback(InitCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object data) {
        parent.gameSdk.initSdkServices(parent.activity);
    }

    @Override
    public void onFail(String code, String msg) {
        parent.gameSdk.initSdkServices(parent.activity);
    }
}
