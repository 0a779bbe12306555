/*
 * Fire-and-forget role report. It builds a query-style string from the session uid, the role
 * fields and the event type, signs it through RequestUtils.buildSignedRequest and enqueues it. The
 * reply is only logged.
 */
package com.ja.sdk.core.api;

import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CommonResp;
import com.ja.library.data.api.RoleInfo;
import com.ja.sdk.core.callback.DecryptCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.login.UserSession;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.vdaoyb.util.RequestUtils;

/**
 * 角色上报
 */
public class RoleApi {

    /**
     * Sends the role and its event type ("play_log", "create_role", "game_tutorial",
     * "update_level") to the backend. Nobody waits for the answer; a failure is only logged.
     */
    public static void reportRole(RoleInfo roleInfo, String type) {
        // Every pair, including the first, starts with "&", and the values are appended as they
        // are, without encoding.
        StringBuilder builder = new StringBuilder();
        builder.append("&uid=").append(UserSession.getUid());
        builder.append("&role_id=").append(roleInfo.roleId);
        builder.append("&role_name=").append(roleInfo.roleName);
        builder.append("&server_id=").append(roleInfo.serverId);
        builder.append("&level=").append(roleInfo.level);
        builder.append("&type=").append(type);

        HttpClient.request("https://api.example/role/report").params(RequestUtils.buildSignedRequest(builder))
                .enqueue(new DecryptCallback(null) {
                    @Override
                    public void onDecryptAesSuccess(String decryptJson) {
                        Logger.debugLog("角色上报 " + type + " = " + decryptJson);
                    }

                    @Override
                    public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String msg) {
                        Logger.log("角色上报失败 " + type + " code = " + code + " msg = " + msg);
                    }
                });
    }
}
