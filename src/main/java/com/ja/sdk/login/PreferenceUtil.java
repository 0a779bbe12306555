/*
 * Fills static AppConfig and MemoryConfig values at start-up. initKeys() must run first to name
 * the preference file and its keys. init() then opens that file, copies the channel values and
 * reads package and memory details. The setters take ids from the game. setAppId relies on init()
 * having opened the preferences.
 */
package com.ja.sdk.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.ja.sdk.core.config.AppConfig;
import com.ja.sdk.vdaoyb.config.MemoryConfig;
import com.ja.sdk.vdaoyb.util.DeviceUtils;

/**
 * Fills AppConfig: ids handed in by the game and the device, and the channel type, aid and lock
 * that the game package stores in the preference file named by initKeys.
 */
public class PreferenceUtil {
    /**
     * The preference file and key names are owned by the game package. They stay null until
     * initKeys runs.
     */
    private static String fileName;
    private static String channelKey;
    private static String appIdKey;
    private static String aidKey;
    private static String lockKey;
    /**
     * Set by init(); setAppId writes through it.
     */
    private static SharedPreferences prefs;

    public static void initKeys(String fileName, String channelKey, String appIdKey, String aidKey, String lockKey) {
        PreferenceUtil.fileName = fileName;
        PreferenceUtil.channelKey = channelKey;
        PreferenceUtil.appIdKey = appIdKey;
        PreferenceUtil.aidKey = aidKey;
        PreferenceUtil.lockKey = lockKey;
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The current AppConfig value is the default, so a key missing from the file leaves that
        // value unchanged.
        AppConfig.aid = prefs.getString(aidKey, AppConfig.aid);
        AppConfig.channelLock = prefs.getString(lockKey, AppConfig.channelLock);
        AppConfig.channelType = prefs.getString(channelKey, AppConfig.channelType);
        AppConfig.packageName = context.getPackageName();
        // If the package lookup throws, gameVersion and gameVersionName keep their previous
        // values.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            AppConfig.gameVersion = info.versionCode;
            // A package without a version name gives "" rather than null.
            AppConfig.gameVersionName = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both are stored as decimal strings of what DeviceUtils returns.
        MemoryConfig.totalMemory = String.valueOf(DeviceUtils.getTotalMemory(context));
        MemoryConfig.runMemory = String.valueOf(DeviceUtils.getAvailMemory(context));
    }

    public static void setAppId(String appId) {
        AppConfig.appId = appId;
        // appId also serves as gameId, and it is saved to the game's preference file under
        // appIdKey.
        AppConfig.gameId = appId;
        prefs.edit().putString(appIdKey, appId).apply();
    }

    public static void setAppKey(String appKey) {
        AppConfig.appKey = appKey;
    }

    public static void setAndroidId(String androidId) {
        AppConfig.androidId = androidId == null ? "" : androidId;
    }

    public static void setImei(String imei) {
        // Both IMEI fields receive the same value; null becomes "".
        AppConfig.imei = AppConfig.deviceImei = imei == null ? "" : imei;
    }

    public static void setOaid(String oaid) {
        AppConfig.oaid = oaid == null ? "" : oaid;
    }
}
