/*
 * Turns the raw reply of one request into one of three outcomes. The body is parsed into the
 * envelope first. A transport exception or an unreadable body goes to onError. A reply that is not
 * a success, or has no result, goes to onDecryptAesFail with its own code and message. Otherwise
 * the o and t parts are decrypted with the key captured when the callback was built. An empty
 * decrypt becomes onDecryptAesFail "1000002", and a non-empty one is passed on as JSON text.
 */
package com.ja.sdk.core.callback;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.sdk.core.model.HttpError;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.RequestUtils;

/**
 * Reads a {code,msg,result:{o,t}} reply: a successful one is decrypted and handed on as JSON
 * text, any other one goes to onDecryptAesFail with its code and message.
 */
public abstract class DecryptCallback {
    public final Context context;
    /** The key the request was signed with; its reply is sealed with the same one. */
    private final String key = RequestUtils.signKey();

    public DecryptCallback(Context context) {
        this.context = context;
    }

    public abstract void onDecryptAesSuccess(String decryptJson);

    public abstract void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String msg);

    public void onError(HttpError<CommonResp<AesResp>> error) {
        Logger.log("request failed: " + error.code + " " + error.exception);
    }

    /**
     * Called on the main thread with the reply of one request.
     */
    public void onResponse(HttpError<String> reply) {
        // The body is parsed before the exception check so that onError can still carry whatever
        // envelope was read.
        CommonResp<AesResp> resp = parse(reply.body);
        if (reply.exception != null || resp == null) {
            // Rewraps the reply with the parsed envelope, which may be null, keeping the original
            // code and exception.
            onError(new HttpError<>(reply.code, resp, reply.exception));
        } else if (!resp.isSuccess() || resp.result == null) {
            onDecryptAesFail(resp, String.valueOf(resp.code), resp.msg);
        } else {
            // A null or empty decrypt result is treated as a parse failure, not as an empty
            // success.
            String json = RequestUtils.decryptParams(resp.result.o, resp.result.t, key);
            if (TextUtils.isEmpty(json)) {
                onDecryptAesFail(resp, "1000002", "数据解析异常");
            } else {
                onDecryptAesSuccess(json);
            }
        }
    }

    /**
     * The reply envelope, or null when the body is not one.
     */
    static CommonResp<AesResp> parse(String body) {
        try {
            // The anonymous TypeToken keeps the generic type, so result is read as AesResp and not
            // as a map. Gson returns null for an empty body, which leads to onError.
            return new Gson().fromJson(body, new TypeToken<CommonResp<AesResp>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
