/*
 * Receives the protection module's token from the getTokenAsync call in checkCaptchaLevel. It
 * forwards that token, with the account, the URL-encoded password and the user action, to the
 * risk-control endpoint. RiskResponseCallback then reads this object's account, userAction,
 * context and callback to act on the server's risk level.
 */
package com.ja.sdk.risk;

import android.content.Context;
import android.net.Uri;

import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.RequestUtils;
import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.result.AntiCheatResult;

public final class TokenCallback implements GetTokenCallback {
    public final String account;
    public final String password;
    public final int userAction;
    public final ResultCallback callback;
    public final Context context;

    public TokenCallback(String account, String password, int userAction, ResultCallback callback, Context context) {
        this.account = account;
        this.password = password;
        this.userAction = userAction;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResult(AntiCheatResult result) {
        Logger.debugLog("yidun risk getTokenAsync code:" + result.code);
        // Only a 200 result sends a request. Other codes are reported to the callback as failures.
        if (result.code == 200) {
            StringBuilder builder = new StringBuilder();
            builder.append("&clientCode=").append(result.code);
            builder.append("&yd_token=").append(result.token);
            builder.append("&account=").append(this.account);
            // Only the password goes through Uri.encode, so characters such as & or = in it cannot
            // break the &key=value parameter string.
            builder.append("&password=").append(Uri.encode(this.password));
            builder.append("&plat=").append("yidun");
            builder.append("&user_action=").append(this.userAction);
            HttpClient.request("https://sdk.riskvendor.example/sdkrisk/riskControl").body(RequestUtils.buildSignedRequest(builder)).execute(new RiskResponseCallback(this, null));
        } else if (callback != null) {
            callback.onFail("" + result.code, "yidun risk getToken fail");
        }
    }
}
