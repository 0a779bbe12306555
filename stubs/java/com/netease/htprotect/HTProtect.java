// Stand-in for NetEase Yidun HTProtect (the anti-cheat / risk module): answers on the caller's thread with
// the init code a test sets, hands out random one-off tokens, and records what the host reported.
package com.netease.htprotect;

import android.content.Context;
import android.text.TextUtils;

import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.htprotect.result.AntiCheatResult;

import java.util.UUID;

public class HTProtect {

    /** Code init reports: 200 ready, 400 needs the server configuration (see ioctl 16), 199 bad parameters. */
    public static volatile int initCode = 200;
    /** Code a token request reports: 200 with a token, any other without one. */
    public static volatile int tokenCode = 200;

    /** Last values the host passed in. */
    public static volatile String configData;
    public static volatile String tokenBusinessId;
    public static volatile String lastToken;
    /** Last setRoleInfo arguments, in call order. */
    public static volatile Object[] roleInfo;

    public static volatile int roleInfoCount;
    public static volatile int logOutCount;

    /** Code 400 comes with a fresh sdkData blob for the server, the others with "". */
    public static void init(Context context, String productId, HTPCallback callback, HTProtectConfig config) {
        // productId and config are ignored, so only initCode decides the code passed to the
        // callback.
        int code = initCode;
        callback.onReceive(code, code == 400 ? "sdkData-" + UUID.randomUUID().toString().replace("-", "") : "");
    }

    /** Request 16 loads the configuration the server sent: {"s":0} when there is some, else {"s":-1}. */
    public static String ioctl(int request, String data) {
        if (request == 16 && !TextUtils.isEmpty(data)) {
            configData = data;
            return "{\"s\":0}";
        }
        return "{\"s\":-1}";
    }

    /**
     * timeoutMillis is ignored: the token is made up at once rather than fetched within that
     * limit.
     */
    public static void getTokenAsync(int timeoutMillis, String businessId, GetTokenCallback callback) {
        tokenBusinessId = businessId;
        lastToken = tokenCode == 200 ? UUID.randomUUID().toString() : "";
        callback.onResult(new AntiCheatResult(tokenCode, lastToken));
    }

    public static void logOut() {
        logOutCount++;
    }

    /** Returns 0 (accepted). */
    public static int setRoleInfo(String businessId, String roleId, String roleName, String roleAccount,
                                  String roleServer, int serverId, String gameJson) {
        roleInfo = new Object[]{businessId, roleId, roleName, roleAccount, roleServer, serverId, gameJson};
        roleInfoCount++;
        return 0;
    }
}
