/*
 * Runs off the caller's thread, blocking until LoginManager.initLatch reaches zero, or not at all
 * if the latch is null. It then posts LoginManager.login to the activity's UI thread. A wait that
 * is interrupted or fails is only printed, and the login still goes ahead.
 */
package com.ja.sdk.login;

import android.app.Activity;

import com.ja.library.callback.api.LoginCallback;

/**
 * 等待初始化完成后在主线程发起登录
 */
public final class LatchedLoginTask implements Runnable {
    public final Activity activity;
    public final LoginCallback callback;

    public LatchedLoginTask(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        if(LoginManager.initLatch != null) {
            try {
                LoginManager.initLatch.await();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginManager.login(activity, callback);
            }
        });
    }
}
