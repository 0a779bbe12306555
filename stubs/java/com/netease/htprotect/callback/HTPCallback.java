// Stand-in for NetEase Yidun HTProtect's init callback.
package com.netease.htprotect.callback;

public interface HTPCallback {

    /** 200 ready, 400 configuration must come from the server (msg is the sdkData to send), 199 bad parameters. */
    void onReceive(int code, String msg);
}
