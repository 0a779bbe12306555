/*
 * Drives one-tap login through the QuickLogin library with a single static slot for the prefetched
 * number. initAndPrefetch fills the slot, isLoginAvailable checks it, and login empties it before
 * asking for a one-time pass. The pass goes to LoginFlow.oneKeyLogin labelled with the channel
 * "yidun", and every failure falls back to PhoneLoginActivity.
 */
package com.ja.sdk.vdaoyb.onekeylogin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ja.library.ui.PhoneLoginActivity;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.login.LoginManager;
import com.ja.sdk.vdaoyb.api.LoginFlow;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.ToastUtils;
import com.netease.nis.quicklogin.QuickLogin;

/**
 * 易盾一键登录（本机号码登录）
 * The carrier's number service is asked for the device's number ahead of time (prefetch); a login
 * then exchanges a one-off token and auth code with the backend for the accounts bound to that
 * number, and LoginManager.loginWithPhoneBind carries on from there.
 */
public class YiDunLogin {

    /**
     * Masked number from the last prefetch, null when the carrier gave none. A login attempt uses
     * it up; the next prefetch comes with clearLoginState.
     */
    private static volatile String prefetchedNumber;

    public static void initAndPrefetch(Activity activity) {
        Logger.log("易盾一键登录 初始化");
        prefetchNumber();
    }

    public static void prefetchNumber() {
        // Overwrites the slot with whatever the library returns, so a null or empty number makes
        // isLoginAvailable false.
        prefetchedNumber = QuickLogin.prefetchMobileNumber();
        Logger.debugLog("易盾一键登录 预取号 = " + prefetchedNumber);
    }

    public static boolean isLoginAvailable() {
        return !TextUtils.isEmpty(prefetchedNumber);
    }

    /**
     * Without a token from the carrier, or when the backend refuses it, the user goes on with the
     * phone login page.
     */
    public static void login(final Activity activity) {
        // Cleared before anything else, so a second attempt needs a fresh prefetch even when this
        // one succeeds.
        prefetchedNumber = null;
        QuickLogin.OnePassResult pass = QuickLogin.onePass();
        if (pass == null) {
            Logger.log("易盾一键登录 取号失败");
            ToastUtils.show(activity, "一键登录暂不可用，请使用手机号登录");
            activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
            return;
        }
        LoginFlow.oneKeyLogin(activity, pass.token, pass.accessCode, "yidun", new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The backend's result object is handed to LoginManager unchanged, together with
                // true.
                LoginManager.loginWithPhoneBind(activity, result, true);
            }

            @Override
            public void onFail(String code, String msg) {
                Logger.log("易盾一键登录 失败 code = " + code + " msg = " + msg);
                // The server's message is shown as it is before the phone login page opens.
                ToastUtils.show(activity, msg);
                activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
            }
        });
    }
}
