/*
 * Runs the risk checks for login and registration through a single instance. A check starts with
 * startCheck, which saves the account, the action and the caller's callback in pendingConfig. When
 * the decision asks for a phone step, the screens call verifyWithConfig, sendSmsCode and
 * checkSmsCode. These read the same pendingConfig to build their requests. Once the SMS code
 * passes, passPendingCheck resumes the caller. init() resets the pending check at start-up and on
 * logout.
 */
package com.ja.sdk.risk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ja.library.data.api.RiskControlResp;
import com.ja.library.ui.SendMobileActivity;
import com.ja.sdk.core.callback.AesCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.model.HttpError;
import com.ja.sdk.login.GameSdk;
import com.ja.sdk.login.UserSession;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.RequestUtils;
import com.ja.sdk.vdaoyb.util.ToastUtils;

import org.json.JSONObject;

/**
 * 风控管理：登录/注册的风控检查、手机号验证与角色上报
 */
public class RiskManager {

    public static final int ACTION_REGISTER = 1;
    public static final int ACTION_LOGIN = 2;
    public static final int ACTION_UNION = 3;

    /**
     * Created eagerly; getInstance always returns this instance.
     */
    private static final RiskManager INSTANCE = new RiskManager();

    /**
     * The risk check waiting for a phone step: the server's decision (request id, level, bound
     * number), the phone the user entered, and the caller whose login goes on once it passes.
     */
    public PendingRiskCheck pendingConfig;

    /** The account as the risk module knows it, fetched after login (see fetchAesAccount). */
    public String yidunAccount = "";

    public static RiskManager getInstance() {
        return INSTANCE;
    }

    /**
     * One risk check of one account. The mobile branches open screens and call no callback, so
     * the caller's callback is kept here until the SMS check passes.
     */
    public static class PendingRiskCheck {
        /**
         * Filled in after construction: phone by the phone step, and the other three from the
         * server's decision.
         */
        public String phone;
        public String requestId;
        public String riskLevel;
        public String bindMobile;
        /**
         * The account and action are fixed for one check; a new check replaces the whole object.
         */
        public final String account;
        public final int userAction;
        /**
         * Left mutable so passPendingCheck can clear it and resume the caller at most once.
         */
        public ResultCallback callback;

        public PendingRiskCheck(String account, int userAction, ResultCallback callback) {
            this.account = account;
            this.userAction = userAction;
            this.callback = callback;
        }
    }

    /**
     * Drops any pending check (logout, start-up).
     */
    public void init() {
        // An empty check has a null callback and no request id, so passPendingCheck does nothing
        // and verifyWithConfig refuses it.
        pendingConfig = new PendingRiskCheck("", 0, null);
    }

    /**
     * A risk token check starts for this account; its decision is stored in the new pending check.
     */
    public void startCheck(String account, int userAction, ResultCallback callback) {
        // Replaces any earlier check, whose callback is dropped without being called.
        pendingConfig = new PendingRiskCheck(account, userAction, callback);
    }

    /**
     * Readies the risk module at start-up when the config carries Yidun keys.
     */
    public void onCreate(Activity activity) {
        init();
        // Skips initialisation when there is no config, the config has no yd_risk_init entry, or
        // the module has already been initialised.
        if (GameSdk.getInstance().getConfig() == null || GameSdk.getInstance().getConfig().yd_risk_init == null || YidunRiskControl.riskInited) {
            return;
        }
        // The outcome is only logged; callers that later find the module uninitialised retry
        // through RetryCallback.
        YidunRiskControl.initRisk(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                Logger.debugLog("易盾风控初始化成功");
            }

            @Override
            public void onFail(String code, String msg) {
                Logger.debugLog("易盾风控初始化失败 code = " + code + " msg = " + msg);
            }
        });
    }

    /**
     * Logout is reported to the risk module; otherwise the role is.
     */
    public void reportVerify(Context context, boolean isLogout, String roleId, String roleName, String serverId) {
        if (isLogout) {
            YidunRiskControl.reportLogout();
        } else {
            YidunRiskControl.reportRole(context, false, roleId, roleName, serverId);
        }
    }

    /**
     * Asks the backend for the logged-in account's risk-module form and keeps it in yidunAccount.
     */
    public void fetchAesAccount(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append("&uid=").append(UserSession.getUid());
        builder.append("&plat=").append("yidun");
        // Sends the uid and plat fields as a signed JSON body.
        HttpClient.request("https://sdk.riskvendor.example/sdkrisk/getAesAccount").body(RequestUtils.buildSignedRequest(builder)).execute(new AesCallback(context) {
            @Override
            public void onDecryptAesSuccess(String json) {
                try {
                    // optString gives "" when the reply has no account. On a failed request,
                    // yidunAccount keeps its previous value.
                    yidunAccount = new JSONObject(json).optString("account");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                Logger.debugLog("getAesAccount fail code = " + code + " msg = " + msg);
            }
        });
    }

    /**
     * After the phone step of MOBILE_VERIFY: the entered phone gets an SMS code on
     * SendMobileActivity, which finishes the check.
     */
    public void verifyWithConfig(Context context, PendingRiskCheck config) {
        // A check with no waiting caller or no request id cannot be finished, so the user is told
        // to log in again.
        if (config == null || config.callback == null || TextUtils.isEmpty(config.requestId)) {
            ToastUtils.show(context, "验证已失效，请重新登录");
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return;
        }
        // The current screen is finished on this path too, so SendMobileActivity replaces it
        // rather than stacking on top.
        Intent intent = new Intent(context, SendMobileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sendMobile_phone", config.phone);
        bundle.putString("sendMobile_sendType", "riskControl_bindSecurityPhone");
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Sends an SMS code for the pending check: to the entered phone (MOBILE_VERIFY) or to the
     * account's bound phone, which only the backend knows in full (BIND_MOBILE_VERIFY).
     */
    public void sendSmsCode(Context context, String sendType, ResultCallback callback) {
        StringBuilder builder = pendingParams(sendType);
        // needPass is false here: any parsable reply counts as sent.
        HttpClient.request("https://sdk.riskvendor.example/sdkrisk/sendSms").body(RequestUtils.buildSignedRequest(builder)).execute(new SmsCallback(context, false, callback));
    }

    /**
     * The backend checks the code it sent; on success the pending login goes on (passPendingCheck).
     */
    public void checkSmsCode(Context context, String sendType, String code, ResultCallback callback) {
        StringBuilder builder = pendingParams(sendType);
        builder.append("&code=").append(code);
        // needPass is true: only a PASS answer counts as a valid code.
        HttpClient.request("https://sdk.riskvendor.example/sdkrisk/checkSms").body(RequestUtils.buildSignedRequest(builder)).execute(new SmsCallback(context, true, callback));
    }

    /**
     * The pending check passed: its caller goes on as after a PASS decision, once.
     */
    public void passPendingCheck() {
        if (pendingConfig == null || pendingConfig.callback == null) {
            return;
        }
        // The callback is cleared before it runs, so a second call, even one made from inside the
        // callback, returns early.
        ResultCallback callback = pendingConfig.callback;
        pendingConfig.callback = null;
        callback.onSuccess("风控通过");
    }

    /**
     * Builds the fields shared by the send and check requests from pendingConfig. For example, for
     * account "u1", action 2 and send type "t", the fields start
     * "&account=u1&user_action=2&request_id=…", and with no pending check the account is "" and
     * the action 0.
     */
    private StringBuilder pendingParams(String sendType) {
        PendingRiskCheck check = pendingConfig;
        StringBuilder builder = new StringBuilder();
        builder.append("&account=").append(check == null ? "" : check.account);
        builder.append("&user_action=").append(check == null ? 0 : check.userAction);
        builder.append("&request_id=").append(check == null ? "" : check.requestId);
        builder.append("&mobile=").append(check == null || check.phone == null ? "" : check.phone);
        builder.append("&send_type=").append(sendType);
        builder.append("&plat=").append("yidun");
        return builder;
    }

    /**
     * A sent code succeeds on any reply; a checked code only on a PASS answer. Failures carry
     * the server's code and message.
     */
    private static class SmsCallback extends AesCallback {
        private final boolean needPass;
        private final ResultCallback callback;

        SmsCallback(Context context, boolean needPass, ResultCallback callback) {
            super(context);
            this.needPass = needPass;
            this.callback = callback;
        }

        @Override
        public void onDecryptAesSuccess(String json) {
            RiskControlResp data = null;
            try {
                data = new Gson().fromJson(json, RiskControlResp.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For a sent code, any parsed reply succeeds. For a checked code, riskLevel must also
            // be "PASS".
            if (data != null && (!needPass || "PASS".equals(data.riskLevel))) {
                callback.onSuccess(data);
            } else {
                // The code "1000025" covers both an unparsable reply and a refused answer. The
                // message tells them apart.
                callback.onFail("1000025", data == null ? "风控数据解析异常" : data.message);
            }
        }

        @Override
        public void onFail(String code, String msg) {
            callback.onFail(code, msg);
        }

        @Override
        public void onError(HttpError<String> error) {
            // The base class handles the error first; the callback then receives code "1000003".
            super.onError(error);
            callback.onFail("1000003", "网络异常，请检查网络连接");
        }
    }
}
