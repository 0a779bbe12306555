/*
 * Handles the decrypted reply to the risk-control request sent by TokenCallback, and reports
 * through that TokenCallback's caller callback. The reply is parsed into RiskControlResp. Its
 * request id, risk level and bound mobile are stored in RiskManager's pending config. The risk
 * level then picks the next step: success, a captcha, a screen to verify the bound phone, a screen
 * to enter a phone, or failure.
 */
package com.ja.sdk.risk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.ja.library.data.api.RiskControlResp;
import com.ja.library.ui.InputPhoneActivity;
import com.ja.library.ui.SendMobileActivity;
import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.core.model.HttpError;
import com.ja.sdk.vdaoyb.util.Logger;

public class RiskResponseCallback extends AesCallback {
    public final TokenCallback tokenCallback;

    public RiskResponseCallback(TokenCallback parent, Context context) {
        super(context);
        this.tokenCallback = parent;
    }

    @Override
    public void onFail(String code, String msg) {
        if (tokenCallback.callback != null) {
            tokenCallback.callback.onFail(code, msg);
        }
    }

    @Override
    public void onError(HttpError<String> error) {
        // After the base class handles the error, any network error is reported to the caller as
        // code 1000003.
        super.onError(error);
        if (tokenCallback.callback != null) {
            tokenCallback.callback.onFail("1000003", "风控网络异常，请检查网络连接");
        }
    }

    @Override
    public void onDecryptAesSuccess(String response) {
        Logger.debugLog("RISK_CONTROL = " + response);
        Gson gson = new Gson();
        RiskControlResp data = null;
        try {
            data = gson.fromJson(response, RiskControlResp.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parse exceptions are caught above, so a malformed or empty reply ends here with code
        // 1000025 and no state is stored.
        if (data == null) {
            if (tokenCallback.callback != null)
                tokenCallback.callback.onFail("1000025", "risk control response parse fail");
            return;
        }
        // The bind-mobile branch below reads bindMobile back from this pending config rather than
        // from data.
        RiskManager.getInstance().pendingConfig.requestId = data.requestId;
        RiskManager.getInstance().pendingConfig.riskLevel = data.riskLevel;
        RiskManager.getInstance().pendingConfig.bindMobile = data.bindMobile;
        // Switching on a String needs riskLevel to be non-null; a null value throws
        // NullPointerException here.
        switch (data.riskLevel) {
            case "PASS":
                if (tokenCallback.callback != null)
                    tokenCallback.callback.onSuccess("风控通过");
                break;
            case "VERIFY":
                // The captcha carries the server request id as lastReq and the risk level as
                // verify type, so CaptchaCallback's verification request refers back to this
                // check; needRiskVerify is passed as false.
                YidunRiskControl.initDialog(tokenCallback.context, tokenCallback.account, tokenCallback.userAction, data.requestId, data.riskLevel, false, tokenCallback.callback);
                break;
            case "BIND_MOBILE_VERIFY":
                String bindMobile = RiskManager.getInstance().pendingConfig.bindMobile;
                // Neither phone branch calls the callback here; they only start an activity from
                // the TokenCallback's context.
                Intent intent = new Intent(tokenCallback.context, SendMobileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sendMobile_phone", bindMobile);
                bundle.putString("sendMobile_sendType", "riskControl_bindSecurityPhone");
                intent.putExtras(bundle);
                tokenCallback.context.startActivity(intent);
                break;
            case "MOBILE_VERIFY":
                intent = new Intent(tokenCallback.context, InputPhoneActivity.class);
                bundle = new Bundle();
                bundle.putString("inputPhone_type", "inputPhone_type_riskControl_bindSecurityPhone");
                intent.putExtras(bundle);
                tokenCallback.context.startActivity(intent);
                break;
            // REJECT and any level not listed above fail with code 1000026 and the server's
            // message.
            case "REJECT":
            default:
                if (tokenCallback.callback != null)
                    tokenCallback.callback.onFail("1000026", data.message);
                break;
        }
    }
}
