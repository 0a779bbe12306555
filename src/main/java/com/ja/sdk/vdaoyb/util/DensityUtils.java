/*
 * Converts between dp, sp and pixels using the display metrics, caching the dp density in a static
 * field.
 */
package com.ja.sdk.vdaoyb.util;

import android.content.Context;

public class DensityUtils {

    public static float density;

    public static int dp2px(Context context, float dp) {
        // Zero means not yet read; once set, the cached density is reused for every later context.
        if (density == 0)
            density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        if (density == 0)
            density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * scaledDensity is read on every call rather than cached, so it follows the current font
     * scale.
     */
    public static int sp2px(Context context, int sp) {
        return (int) (context.getResources().getDisplayMetrics().scaledDensity * sp + 0.5f);
    }
}
