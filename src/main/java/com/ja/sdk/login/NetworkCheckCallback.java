/*
 * Continues SDK start-up once the network check passes. It starts the oaid lookup and clears old
 * update packages, then either starts the SDK services or loads the config first and lets
 * ConfigCallback start them. A failed check ends the process.
 */
package com.ja.sdk.login;

import android.app.Activity;
import android.text.TextUtils;

import com.ja.library.utils.oaid.OaidManager;
import com.ja.sdk.vdaoyb.api.ConfigLoader;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.config.AppConfig;
import com.ja.sdk.vdaoyb.util.Logger;

/**
 * Runs once the network check in GameSdk.onCreate passes; onFail ends the process.
 */
public class NetworkCheckCallback implements ResultCallback {
    /**
     * Read by OaidCallback and ConfigCallback to continue start-up.
     */
    public final GameSdk gameSdk;
    public final Activity activity;

    public NetworkCheckCallback(GameSdk gameSdk, Activity activity){
        this.gameSdk = gameSdk;
        this.activity = activity;
    }

    @Override
    public void onResult(Object data) {
        // The oaid lookup is started without waiting; config loading goes ahead in parallel.
        if (TextUtils.isEmpty(AppConfig.oaid)){
            OaidManager.getOaid(activity, new OaidCallback(this));
        } else {
            gameSdk.updateBaiduOaid();
            Logger.debugLog("onCreate 已经获取了oaid");
        }
        // Runs before any update check can start, so packages left by an earlier run are gone
        // first.
        ApkHolder.prepare(activity);
        // With config already loaded, SDK services start now; otherwise config is requested first.
        if (gameSdk.getConfig() == null){
            ConfigLoader.requestConfig(activity,new ConfigCallback(this));
        }else {
            gameSdk.initSdkServices(activity);
        }
    }

    @Override
    public void onFail(String errorCode, String message) {
        // Declining to reconnect finishes the activity and exits the whole process.
        activity.finish();
        System.exit(0);
    }
}
