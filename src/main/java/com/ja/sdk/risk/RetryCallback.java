/*
 * Continues a risk check after the configuration request that checkCaptchaLevel starts when no
 * configuration is loaded. On success it starts protection-module initialisation with a
 * RetryResponseCallback built from this object's captured fields. On failure it forwards the code
 * and message unchanged to the wrapped callback.
 */
package com.ja.sdk.risk;

import android.content.Context;

import com.ja.sdk.core.callback.ResultCallback;

public final class RetryCallback implements ResultCallback {
    public final Context context;
    public final String account;
    public final String password;
    public final int userAction;
    public final ResultCallback callback;

    public RetryCallback(Context context, String account, String password, int userAction, ResultCallback callback) {
        this.context = context;
        this.account = account;
        this.password = password;
        this.userAction = userAction;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        YidunRiskControl.initRisk(this.context, new RetryResponseCallback(this));
    }

    @Override
    public void onFail(String code, String msg) {
        if (this.callback != null) {
            this.callback.onFail(code, msg);
        }
    }
}
