/*
 * Handles the server's reply to a captcha validate string. A reply that parses with riskLevel PASS
 * becomes onSuccess for the waiting CaptchaCallback. An unparsable reply, another level, a server
 * failure or a network error becomes onFail with a code.
 */
package com.ja.sdk.risk;

import android.content.Context;

import com.google.gson.Gson;
import com.ja.library.data.api.RiskControlResp;
import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.core.model.HttpError;
import com.ja.sdk.vdaoyb.util.Logger;

/**
 * Acts on the server's answer to a captcha validate string: PASS lets the caller go on, any
 * other answer fails with the server's code and message.
 */
public class CaptchaVerifyResponseCallback extends AesCallback {
    public final CaptchaCallback captchaCallback;

    public CaptchaVerifyResponseCallback(CaptchaCallback parent, Context context) {
        super(context);
        this.captchaCallback = parent;
    }

    @Override
    public void onFail(String code, String msg) {
        // Passes on the server's own code and message.
        if (captchaCallback.callback != null) {
            captchaCallback.callback.onFail(code, msg);
        }
    }

    @Override
    public void onError(HttpError<String> error) {
        // The base class handles the error first; the caller then receives code "1000003".
        super.onError(error);
        if (captchaCallback.callback != null) {
            captchaCallback.callback.onFail("1000003", "风控网络异常，请检查网络连接");
        }
    }

    @Override
    public void onDecryptAesSuccess(String response) {
        Logger.debugLog("CAPTCHA_VERIFY = " + response);
        RiskControlResp data = null;
        // A parse error is logged and leaves data null, which is then reported as a failure.
        try {
            data = new Gson().fromJson(response, RiskControlResp.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Checked only after parsing, so the reply is logged and parsed even when no one is
        // waiting for it.
        if (captchaCallback.callback == null) {
            return;
        }
        if (data == null) {
            captchaCallback.callback.onFail("1000025", "captcha verify response parse fail");
        } else if ("PASS".equals(data.riskLevel)) {
            captchaCallback.callback.onSuccess("风控通过");
        } else {
            captchaCallback.callback.onFail("1000027", data.message);
        }
    }
}
