/*
 * Static entry point for the game SDK. It keeps no state of its own: every method forwards its
 * arguments unchanged to the shared object from GameSdk.getInstance() and returns that object's
 * result where there is one. Callers never create or hold a GameSdk themselves. This class adds no
 * checks on arguments or on the order of calls, so any such rule, for example between init and
 * login, is enforced only inside GameSdk, if at all.
 */
package com.ja.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ja.library.callback.api.ExitCallback;
import com.ja.library.callback.api.H5Callback;
import com.ja.library.callback.api.LoginCallback;
import com.ja.library.callback.api.PayCallback;
import com.ja.library.callback.api.PersonalGuidanceCallback;
import com.ja.library.callback.api.UpdateCallback;
import com.ja.library.data.api.JaUser;
import com.ja.library.data.api.PayInfo;
import com.ja.library.data.api.RoleInfo;
import com.ja.sdk.login.GameSdk;

import org.json.JSONObject;

public class JASDK {
    /**
     * The lifecycle methods onStart, onResume, onPause, onCreate and onDestroy each pass the same
     * Activity straight through to the matching GameSdk method.
     */
    public static void onStart(Activity activity) {
        GameSdk.getInstance().onStart(activity);
    }

    public static void onResume(Activity activity) {
        GameSdk.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        GameSdk.getInstance().onPause(activity);
    }
    public static void onDestroy(Activity activity) {
        GameSdk.getInstance().onDestroy(activity);
    }
    public static void setImeiEnable(boolean isEnable) {
        GameSdk.getInstance().setImeiEnable(isEnable);
    }
    public static void setHuaWeiAttach(String attach) {
        GameSdk.getInstance().setHuaWeiAttach(attach);
    }
    /**
     * The application, gameId and gameKey are handed over as given, with no empty or null check
     * here.
     */
    public static void init(Application application, String gameId, String gameKey) {
        GameSdk.getInstance().init(application, gameId, gameKey);
    }

    public static void checkUpdate(Activity activity, UpdateCallback callback) {
        GameSdk.getInstance().checkUpdate(activity, callback);
    }

    public static void onCreate(Activity activity) {
        GameSdk.getInstance().onCreate(activity);
    }

    /**
     * The request code and both arrays go through untouched, so matching a result to its request
     * is left to GameSdk.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GameSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onSplashCreate(Activity activity, PersonalGuidanceCallback callback) {
        GameSdk.getInstance().onSplashCreate(activity, callback);
    }

    /**
     * The result of the login comes back only through the callback, because this method returns
     * nothing.
     */
    public static void login(Activity activity, LoginCallback callback) {
        GameSdk.getInstance().login(activity, callback);
    }


    public static String getAgreementUrl() {
        return GameSdk.getInstance().getAgreementUrl();
    }


    public static String getPrivacyUrl() {
        return GameSdk.getInstance().getPrivacyUrl();
    }

    public static void exitApp(Activity activity, ExitCallback exitCallback) {
        GameSdk.getInstance().exitApp(activity, exitCallback);
    }

    /**
     * Returns whatever user object GameSdk holds at the time of the call; nothing is cached here.
     */
    public static JaUser getUserInfo() {
        return GameSdk.getInstance().getUserInfo();
    }

    public static void pay(Activity activity, PayInfo payInfo,PayCallback callback) {
        GameSdk.getInstance().pay(activity, payInfo, callback);
    }

    /**
     * Exposed as onEvent but routed to GameSdk.handleJsonEvent, so the JSON object reaches it
     * exactly as the caller built it.
     */
    public static void onEvent(Context context, JSONObject param) {
        GameSdk.getInstance().handleJsonEvent(context, param);
    }

    /**
     * 游戏加载
     */
    public static void loadGame(Context context, RoleInfo roleInfo) {
        // loadGame, createRole, gameTutorial and upgradeLevel share one shape: a context plus
        // RoleInfo, each forwarded to the GameSdk method of the same name.
        GameSdk.getInstance().loadGame(context, roleInfo);
    }

    /**
     * 创建角色
     */
    public static void createRole(Context context, RoleInfo roleInfo) {
        GameSdk.getInstance().createRole(context, roleInfo);
    }

    /**
     * 游戏教程
     */
    public static void gameTutorial(Context context, RoleInfo roleInfo) {
        GameSdk.getInstance().gameTutorial(context, roleInfo);
    }

    /**
     * 升级
     */
    public static void upgradeLevel(Context context, RoleInfo roleInfo) {
        GameSdk.getInstance().upgradeLevel(context, roleInfo);
    }

    /**
     * Routed to GameSdk.onLogout, whose name differs from this public one.
     */
    public static void logout(Activity activity) {
        GameSdk.getInstance().onLogout(activity);
    }

    /**
     * The URL is delivered through h5Callback rather than returned.
     */
    public static void getH5GameUrl(Context context, H5Callback h5Callback) {
        GameSdk.getInstance().getH5GameUrl(context, h5Callback);
    }
}
