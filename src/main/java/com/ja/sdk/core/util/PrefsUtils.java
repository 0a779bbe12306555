/*
 * Reads and writes one boolean flag in a private SharedPreferences file. Each call fetches the
 * preferences through prefs(), so no SharedPreferences object is kept between calls.
 */
package com.ja.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small SDK flags kept in the SharedPreferences file "ja_prefs".
 */
public class PrefsUtils {

    public static final String PREFS_NAME = "ja_prefs";
    public static final String KEY_GAME_ACTIVATED = "game_activated";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Whether the Douyin activation was already reported. */
    public static boolean isGameActivated(Context context) {
        // Defaults to false when the key has never been written.
        return prefs(context).getBoolean(KEY_GAME_ACTIVATED, false);
    }

    public static void setGameActivated(Context context, boolean activated) {
        // apply() writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        prefs(context).edit().putBoolean(KEY_GAME_ACTIVATED, activated).apply();
    }
}
