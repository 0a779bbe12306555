/*
 * Writes info-level log lines under the "jasdk" tag. debugLog only prints when the static
 * debugEnabled flag is set.
 */
package com.ja.sdk.vdaoyb.util;

import android.util.Log;

public class Logger {

    public static boolean debugEnabled;

    public static void log(String msg) {
        Log.i("jasdk", msg);
    }

    public static void debugLog(String msg){
        if(debugEnabled){
            Log.i("jasdk",msg);
        }
    }

}
