/*
 * Same reply handling as DecryptCallback.onResponse, reusing its parse. Business and decrypt
 * failures go to a plain onFail(code, msg) without the envelope, and onError receives the raw
 * reply.
 */
package com.ja.sdk.core.callback;

import android.content.Context;
import android.text.TextUtils;

import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.sdk.core.model.HttpError;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.RequestUtils;

/**
 * Like DecryptCallback for JSON-body requests: a successful reply is decrypted, any other one
 * goes to onFail with its code and message.
 */
public abstract class AesCallback {
    public final Context context;
    /** The key the request was signed with; its reply is sealed with the same one. */
    private final String key = RequestUtils.signKey();

    public AesCallback(Context context) {
        this.context = context;
    }

    public abstract void onDecryptAesSuccess(String decryptJson);

    public abstract void onFail(String code, String msg);

    public void onError(HttpError<String> error) {
        Logger.log("request failed: " + error.code + " " + error.exception);
    }

    public void onResponse(HttpError<String> reply) {
        CommonResp<AesResp> resp = DecryptCallback.parse(reply.body);
        // Checked in this order: a transport exception or an unreadable body goes to onError, a
        // non-success or missing result goes to onFail, and a decrypt that comes back empty goes
        // to onFail with "1000002".
        if (reply.exception != null || resp == null) {
            onError(reply);
        } else if (!resp.isSuccess() || resp.result == null) {
            onFail(String.valueOf(resp.code), resp.msg);
        } else {
            String json = RequestUtils.decryptParams(resp.result.o, resp.result.t, key);
            if (TextUtils.isEmpty(json)) {
                onFail("1000002", "数据解析异常");
            } else {
                onDecryptAesSuccess(json);
            }
        }
    }
}
