/*
 * Sends two signed requests through HttpClient, each handled by a DecryptCallback. The session's
 * uid and token fetch the list of bound accounts, and the app's display name fetches the filing
 * information. Decrypted JSON is parsed with Gson into the matching response type and handed to
 * the ResultCallback's onSuccess, while decrypt failures forward the server's code and message.
 * Every callback use is null-checked, so a null callback still sends the request but delivers
 * nothing.
 */
package com.ja.sdk.vdaoyb.api;

import android.content.Context;

import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.library.data.api.FloatBindAccountList;
import com.ja.library.data.api.GetFilingsResp;
import com.ja.sdk.login.UserSession;
import com.ja.sdk.core.callback.DecryptCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.model.HttpError;
import com.ja.sdk.core.request.HttpRequest;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.vdaoyb.util.AppUtil;
import com.ja.sdk.vdaoyb.util.Logger;
import com.google.gson.Gson;

/**
 * 账号备案API实现类
 * 处理获取账号列表、获取备案信息等API请求
 */
public class AccountFilingsApi extends BaseApi {

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public AccountFilingsApi(Context context) {
        super(context);
    }

    /**
     * 获取账号列表
     * 从服务器获取当前用户绑定的账号列表
     *
     * @param callback 结果回调
     */
    public void getAccountList(ResultCallback callback) {
        // Each pair starts with '&' and the whole string goes to the inherited buildSignedRequest.
        // The uid and token are read from UserSession at call time, so the request carries
        // whatever the session holds at that moment.
        StringBuilder builder = new StringBuilder();
        builder.append("&uid=").append(UserSession.getUid());
        builder.append("&token=").append(UserSession.getToken());
        HttpRequest httpRequest = HttpClient.request("https://api.example/account/getAccountList").params(buildSignedRequest(builder));
        // Transport errors reach callback as "1000003" after DecryptCallback's default onError.
        httpRequest.enqueue(new DecryptCallback(getContext()) {
            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                Logger.debugLog(decryptJson);
                Gson gson = new Gson();
                FloatBindAccountList accountInfo = gson.fromJson(decryptJson, FloatBindAccountList.class);
                if (callback != null) {
                    callback.onSuccess(accountInfo);
                }
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onError(HttpError<CommonResp<AesResp>> error) {
                super.onError(error);
                if (callback != null) {
                    callback.onFail("1000003", "网络异常，请检查网络连接");
                }
            }
        });
    }

    /**
     * 获取备案信息
     * 从服务器获取游戏的备案信息
     *
     * @param callback 结果回调
     */
    public void getFilings(ResultCallback callback) {
        StringBuilder builder = new StringBuilder();
        // The app name from AppUtil is appended as it is under game_show_name. Errors are handled
        // the same way as in getAccountList: the parent's onError runs first, then the fixed
        // network code is sent.
        builder.append("&game_show_name=").append(AppUtil.getAppName(getContext()));
        HttpRequest httpRequest = HttpClient.request("https://api.example/init/getFilings").params(buildSignedRequest(builder));
        httpRequest.enqueue(new DecryptCallback(getContext()) {
            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                Logger.debugLog(decryptJson);
                Gson gson = new Gson();
                // The parsed GetFilingsResp is passed to onSuccess unchanged. With a null callback
                // the response is still logged and parsed, but nothing is delivered.
                GetFilingsResp ret = gson.fromJson(decryptJson, GetFilingsResp.class);
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onError(HttpError<CommonResp<AesResp>> error) {
                super.onError(error);
                if (callback != null) {
                    callback.onFail("1000003", "网络异常，请检查网络连接");
                }
            }
        });
    }
}
