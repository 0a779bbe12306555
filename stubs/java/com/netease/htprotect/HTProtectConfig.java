// Stand-in for NetEase Yidun HTProtect's init options: the stand-in module reads none of them.
package com.netease.htprotect;

public class HTProtectConfig {

    public void setGameKey(String gameKey) {
    }

    public void setChannel(String channel) {
    }

    public void setExtraData(String key, String value) {
    }
}
