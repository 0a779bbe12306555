/*
 * Initialises JASDK in Application.onCreate, which runs before any activity, ExampleActivity
 * included, is created. It also registers a lifecycle listener that prints each activity's simple
 * class name when that activity resumes. Only onActivityResumed does anything; the other callbacks
 * are empty because the interface requires all of them.
 */
package com.ja.example;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ja.library.JASDK;

/**
 * The demo game's Application: initialises the SDK first, as a game does, and prints every
 * screen that comes to the front.
 */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate and before the listener is registered, with the app id and key
        // given as fixed strings.
        JASDK.init(this, "1001", "demo-game-key");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // For example, resuming PayActivity prints "[screen] PayActivity".
                System.out.println("[screen] " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
