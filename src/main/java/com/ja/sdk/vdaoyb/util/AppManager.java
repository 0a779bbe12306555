/*
 * Keeps a duplicate-free list of running activities, which the game and the SDK screens add
 * themselves to and remove themselves from, and closes groups of them on demand. Every method
 * locks the shared instance. The finishing methods loop over a copy of the list, so removing
 * entries during the loop does not disturb the iteration.
 */
package com.ja.sdk.vdaoyb.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Live activities: the game's (through JASDK.onCreate / onDestroy) and every SDK screen
 * (through BaseActivity).
 */
public class AppManager {

    public static AppManager instance;

    public final List<Activity> activities = new ArrayList<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every live activity of exactly this class.
     */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // The class must match exactly; an instance of a subclass of cls is not finished.
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every live activity not of this class (after a login: all SDK screens).
     */
    public synchronized void finishActivitiesExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every live activity and ends the process.
     */
    public synchronized void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The list is cleared in one step after everything is finished, then the process is
        // killed, so no code after this call runs.
        activities.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
