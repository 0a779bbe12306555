/*
 * Keeps device ids (oaid, Android id, the chosen device id) and the guide-accepted flag in one
 * private SharedPreferences file named ja_device_ids. Every getter answers "" or false when
 * nothing was saved. Writes go through apply(), so a later read in the same process already sees
 * the new value.
 */
package com.ja.sdk.vdaoyb.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device ids and the personal-information guide choice, kept across runs.
 */
public class DeviceIdStore {
    private static final String GUIDANCE_AGREED = "guidance_agreed";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ja_device_ids", Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // A missing key reads as "", never null, so callers test with isEmpty rather than a null
        // check.
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a crash right
        // after a save can lose it.
        prefs(context).edit().putString(key, value).apply();
    }

    /** The imei is the device id DeviceUtils.getDeviceId chose and saved. */
    public static String getImei(Context context) {
        // getImei and getDeviceId read the same device_id key, so saveDeviceId is the only way to
        // change what getImei returns.
        return getDeviceId(context);
    }

    public static String getOaid(Context context) {
        return get(context, "oaid");
    }

    public static void saveOaid(Context context, String oaid) {
        put(context, "oaid", oaid);
    }

    public static String getAndroidId(Context context) {
        return get(context, "android_id");
    }

    public static void saveAndroidId(Context context, String androidId) {
        put(context, "android_id", androidId);
    }

    public static String getDeviceId(Context context) {
        return get(context, "device_id");
    }

    public static void saveDeviceId(Context context, String deviceId) {
        put(context, "device_id", deviceId);
    }

    public static boolean isPersonalGuidanceAccepted(Context context) {
        return prefs(context).getBoolean(GUIDANCE_AGREED, false);
    }

    public static void setGuidanceAgreed(Context context, boolean agreed) {
        prefs(context).edit().putBoolean(GUIDANCE_AGREED, agreed).apply();
    }
}
