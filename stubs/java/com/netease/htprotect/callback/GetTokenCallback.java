// Stand-in for NetEase Yidun HTProtect's token callback.
package com.netease.htprotect.callback;

import com.netease.htprotect.result.AntiCheatResult;

public interface GetTokenCallback {

    void onResult(AntiCheatResult result);
}
