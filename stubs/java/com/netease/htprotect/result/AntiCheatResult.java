// Stand-in for NetEase Yidun HTProtect's token result: code 200 with a token, or another code without one.
package com.netease.htprotect.result;

public class AntiCheatResult {

    public final int code;
    public final String token;

    public AntiCheatResult(int code, String token) {
        this.code = code;
        this.token = token;
    }
}
