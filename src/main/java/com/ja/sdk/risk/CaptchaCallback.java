/*
 * Receives the result of a captcha challenge. When a validate string comes back, it posts that
 * string to the captcha verification endpoint together with the account, the action, the earlier
 * request id and the verify type, and the reply goes to CaptchaVerifyResponseCallback. The
 * constructor captures everything the request needs, because the captcha library calls this
 * listener later. An empty validate or a library error is reported straight to the caller's
 * ResultCallback. Show and close events are only logged.
 */
package com.ja.sdk.risk;

import android.content.Context;
import android.text.TextUtils;

import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.RequestUtils;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaListener;

public final class CaptchaCallback implements CaptchaListener {
    public final ResultCallback callback;
    public final String account;
    public final int userAction;
    public final String lastReq;
    public final String verifyType;
    public final boolean needRiskVerify;
    public final Context context;

    public CaptchaCallback(ResultCallback callback, String account, int userAction, String lastReq, String verifyType, boolean needRiskVerify, Context context) {
        this.callback = callback;
        this.account = account;
        this.userAction = userAction;
        this.lastReq = lastReq;
        this.verifyType = verifyType;
        this.needRiskVerify = needRiskVerify;
        this.context = context;
    }

    @Override
    public void onCaptchaShow() {
        Logger.debugLog("易盾风控行为验证 onCaptchaShow");
    }

    @Override
    public void onClose(Captcha.CloseType closeType) {
        Logger.debugLog("易盾风控行为验证 onClose = " + closeType);
    }

    @Override
    public void onValidate(String result, String validate, String msg, String captchaType, String errorValidate) {
        Logger.debugLog("易盾风控行为验证 result = " + result);
        Logger.debugLog("易盾风控行为验证 validate = " + validate);
        Logger.debugLog("易盾风控行为验证 msg = " + msg);
        Logger.debugLog("易盾风控行为验证 captchaType = " + captchaType);
        Logger.debugLog("易盾风控行为验证 errorValidate = " + errorValidate);
        // An empty or null validate means the challenge was not passed, so no request is sent and
        // the caller gets code 1000027 with the library's message; with a null callback the result
        // is simply dropped.
        if (TextUtils.isEmpty(validate)) {
            if (this.callback != null) {
                this.callback.onFail("1000027", msg);
                return;
            }
            return;
        }
        // Each parameter is appended as an &key=value pair, and RequestUtils.buildSignedRequest
        // turns the whole builder into the request body.
        StringBuilder builder = new StringBuilder();
        builder.append("&account=").append(this.account);
        builder.append("&user_action=").append(this.userAction);
        builder.append("&plat=").append("yidun");
        builder.append("&validate=").append(validate);
        builder.append("&last_req=").append(this.lastReq);
        builder.append("&verify_type=").append(this.verifyType);
        HttpClient.request("https://sdk.riskvendor.example/sdkrisk/captchaVerify").body(RequestUtils.buildSignedRequest(builder)).execute(new CaptchaVerifyResponseCallback(this, null));
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Logger.debugLog("易盾风控行为验证 onError code = " + errorCode + "   msg = " + errorMsg);
        if (this.callback != null) {
            // The numeric library code is turned into a string to fit ResultCallback.onFail; the
            // message passes through unchanged.
            this.callback.onFail(errorCode + "", errorMsg);
        }
    }
}
