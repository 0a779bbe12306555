/*
 * Shows short toasts from any thread. A call made on the main thread shows the toast at once, and
 * a call from another thread posts it to a Handler on the main looper. showToast and
 * showResultToast both end in show, and showResultToast logs the outcome first.
 */
package com.ja.sdk.vdaoyb.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shows a short toast; from a background thread it is posted to the main thread.
     */
    public static void show(final Context context, final String msg) {
        // A null context or a null or empty message is ignored, so nothing is shown and nothing is
        // posted.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            // The posted Runnable captures context and msg, so the context stays referenced until
            // the main thread runs it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    /**
     * Toast for a finished payment; the outcome is logged with it.
     */
    public static void showResultToast(Context context, boolean success, String msg) {
        Logger.debugLog("result toast success = " + success + " msg = " + msg);
        show(context, msg);
    }
}
