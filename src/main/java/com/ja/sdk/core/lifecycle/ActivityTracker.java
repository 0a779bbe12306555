/*
 * Keeps a static reference to the foreground activity, set on resume and cleared on pause.
 */
package com.ja.sdk.core.lifecycle;

import android.app.Activity;

/**
 * Tracks which game activity is in the foreground, from JASDK.onResume / onPause.
 */
public class ActivityTracker {

    /** The resumed activity, null while paused. */
    public static Activity resumedActivity;

    public static void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static void onPause(Activity activity) {
        // Clears only when the paused activity is the recorded one. A late pause from an older
        // activity, after a newer one resumed, leaves the newer one in place.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }
}
