/*
 * Mutable static fields shared across the SDK. The strings start empty, not null, so they can be
 * read before start-up fills them.
 */
package com.ja.sdk.core.config;

/**
 * Game and device values shared by the SDK. PreferenceUtil fills most of them at start-up; the
 * request builders and reporters read them.
 */
public class AppConfig {
    public static String appId = "";
    public static String appKey = "";
    public static String gameId = "";
    public static String aid = "";
    public static String projectGid = "";
    public static String channel = "";
    /**
     * Starts as "0", unlike the empty strings around it.
     */
    public static String channelId = "0";
    public static String channelType = "";
    public static String channelLock = "";
    public static String platformChannel = "";
    public static String subChannel = "";
    public static String fromSource = "";
    public static String androidId = "";
    public static String oaid = "";
    public static String imei = "";
    public static String deviceImei = "";
    public static String uniqueId = "";
    public static String equip = "";
    /**
     * The only field with a fixed non-empty default.
     */
    public static String etype = "android";
    public static String huaweiAttach = "";
    public static String jagId = "";
    public static String packageName = "";
    /**
     * Stays 0 until it is set.
     */
    public static int gameVersion;
    public static String gameVersionName = "";
    public static String assetVersion = "";

    /**
     * "1" when the build looks like an emulator, else "0".
     */
    public static String isSimulator() {
        // A null fingerprint is treated as empty. A value starting with "generic", such as
        // "generic_x86/...", or containing "emulator" anywhere gives "1".
        String fingerprint = android.os.Build.FINGERPRINT == null ? "" : android.os.Build.FINGERPRINT;
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator") ? "1" : "0";
    }
}
