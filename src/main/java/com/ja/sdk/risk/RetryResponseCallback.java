/*
 * Retries the captcha level check after the risk module has been initialised for a request that
 * found it uninitialised. On success it replays the saved request; on failure it reports code
 * "-10201".
 */
package com.ja.sdk.risk;

import com.ja.sdk.core.callback.ResultCallback;

/**
 * Ends the retry started by RetryCallback: once the risk module is initialised after the config
 * load, checkCaptchaLevel runs again with the original request. An init failure is reported as
 * -10201, like checkCaptchaLevel's own init failure.
 */
public class RetryResponseCallback implements ResultCallback {
    public final RetryCallback retryCallback;

    public RetryResponseCallback(RetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    @Override
    public void onSuccess(Object obj) {
        // The result object is ignored. All arguments come from the RetryCallback that saved the
        // first attempt.
        YidunRiskControl.checkCaptchaLevel(retryCallback.context, retryCallback.account, retryCallback.password, retryCallback.userAction, retryCallback.callback);
    }

    @Override
    public void onFail(String code, String msg) {
        if (retryCallback.callback != null) {
            retryCallback.callback.onFail("-10201", "安全模块暂未初始化，请重新再试");
        }
    }
}
