/*
 * Reads the host app's label from the PackageManager, and turns a null label or any exception into
 * an empty string, so callers never get null.
 */
package com.ja.sdk.vdaoyb.util;

import android.content.Context;

public class AppUtil {

    /**
     * The host application's label, "" when it cannot be read.
     */
    public static String getAppName(Context context) {
        try {
            CharSequence label = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
