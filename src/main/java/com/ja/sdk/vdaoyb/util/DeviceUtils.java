/*
 * Collects device facts for the SDK: an identifier, memory sizes, whether given packages are
 * installed, plus URL opening and clipboard copy. getDeviceId tries sources in a fixed order and
 * persists the first non-empty result through DeviceIdStore.
 */
package com.ja.sdk.vdaoyb.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ja.sdk.core.config.AppConfig;

import java.util.Random;
import java.util.UUID;

public class DeviceUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        // Order of sources: the stored id, then the telephony id, then AppConfig.uniqueId, then a
        // generated id. A null from getDeviceId counts as empty for the next check.
        String deviceId = DeviceIdStore.getDeviceId(context);
        if (TextUtils.isEmpty(deviceId)) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    deviceId = manager.getDeviceId();
                } else {
                    deviceId = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            if (TextUtils.isEmpty(AppConfig.uniqueId)) {
                deviceId = generateFallbackId();
            } else {
                deviceId = AppConfig.uniqueId;
            }
        }
        // Whatever non-empty id was chosen is saved, including the stored id itself.
        if (!TextUtils.isEmpty(deviceId)) {
            DeviceIdStore.saveDeviceId(context, deviceId);
        }
        return deviceId;
    }


    /**
     * The prefix is "35" followed by one digit per build field, each field's length mod 10, then a
     * random int. A 9-character BOARD contributes "9", and a 12-character MODEL contributes "2".
     * The prefix and the serial are hashed into the two halves of a UUID. Because of the random
     * part, two calls give different ids.
     */
    public static String generateFallbackId() {
        // 主板 型号 品牌等长度余数 + 随机数
        String deviceId = "35" + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
                + Build.HOST.length() % 10 + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10 + Build.USER.length() % 10
                + new Random(System.currentTimeMillis()).nextInt();
        String serial;
        try {
            // SERIAL is read by reflection. If that throws, a random "serial..." string takes its
            // place, so a UUID is still returned.
            serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(deviceId.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            serial = "serial" + new Random(System.currentTimeMillis()).nextInt();
            return new UUID(deviceId.hashCode(), serial.hashCode()).toString();
        }
    }


    public static long getAvailMemory(Context context) {
        // 获取android当前可用内存大小
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // Bytes are divided by 1024*1024 to give MiB: 3,221,225,472 bytes gives 3072. Returns
            // 0 on failure.
            return mi.availMem / (1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static boolean isWeixinInstalled(Context context) {
        try {
            // getPackageInfo throws when the package is absent, and that exception is the "not
            // installed" signal.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            Logger.log("没有安装微信");
        }
        return false;
    }

    public static boolean isAlipayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (Exception e) {
            Logger.log("没有安装支付宝");
        }
        return false;
    }

    public static long getTotalMemory(Context context) {
        // 系统内存总量
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.totalMem / (1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void openUrl(Context activity, String schemaUrl) {
        Uri uri = Uri.parse(schemaUrl);
        // No try here: if no activity handles the URI, startActivity's exception reaches the
        // caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void copyToClipboard(Context context, String text, String toastMsg) {
        try {
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The toast with toastMsg is shown only after the clip is set; any failure shows a
            // fixed message instead.
            cmb.setPrimaryClip(ClipData.newPlainText(null, text));

            ToastUtils.show(context, toastMsg);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(context, "该设备暂不支持复制粘贴");
        }
    }

}
