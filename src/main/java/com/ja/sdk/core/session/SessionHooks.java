/*
 * Marks the start and end of a logged-in session. Login only logs the screen's class name, while
 * logout clears the screens, the role and any pending login callback.
 */
package com.ja.sdk.core.session;

import android.app.Activity;

import com.ja.sdk.login.LoginManager;
import com.ja.sdk.login.RoleManager;
import com.ja.sdk.vdaoyb.util.AppManager;
import com.ja.sdk.vdaoyb.util.Logger;

/**
 * What starts with a logged-in session and what ends with it.
 */
public class SessionHooks {

    public static void onLogin(Activity activity) {
        Logger.debugLog("session login: " + activity.getClass().getSimpleName());
    }

    /**
     * Closes the SDK screens above the game and forgets the role and an unfinished login step.
     */
    public static void onLogout(Activity activity) {
        // Every activity except ones of the caller's class is finished, so the screen that started
        // the logout stays open.
        AppManager.getInstance().finishActivitiesExcept(activity.getClass());
        RoleManager.clearRoleInfo();
        LoginManager.pendingCallback = null;
    }
}
