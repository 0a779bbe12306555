// Stand-in for NetEase Yidun HTProtect's init options: keeps what the host sets.
package com.netease.htprotect;

import java.util.LinkedHashMap;
import java.util.Map;

public class HTProtectConfig {

    public String gameKey;
    public String channel;
    public final Map<String, String> extraData = new LinkedHashMap<>();

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setExtraData(String key, String value) {
        extraData.put(key, value);
    }
}
