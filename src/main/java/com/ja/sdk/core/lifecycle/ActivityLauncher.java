/*
 * Lazily created singleton that holds the last activity passed to onStart. Nothing in this class
 * clears it, so it keeps that activity after the activity stops.
 */
package com.ja.sdk.core.lifecycle;

import android.app.Activity;

/**
 * Keeps the game activity seen by the latest JASDK.onStart.
 */
public class ActivityLauncher {

    public static ActivityLauncher instance;

    public Activity currentActivity;

    public static synchronized ActivityLauncher getInstance() {
        if (instance == null) {
            instance = new ActivityLauncher();
        }
        return instance;
    }

    public void onStart(Activity activity) {
        currentActivity = activity;
    }
}
