/*
 * Serializable so it can be put in an Intent or Bundle. The nested PlayerInfo must be Serializable
 * too, because serializing the outer object also writes both role fields; otherwise Java
 * serialization throws.
 */
package com.ja.library.data.api;

import java.io.Serializable;

/**
 * The WeChat mini-game side of a phone account: its open id and the role on each side.
 */
public class MiniGameInfoResp implements Serializable {
    public String openId;
    /** The role in the WeChat mini-game. */
    public PlayerInfo miniPlayerInfo;
    /** The role in this game. */
    public PlayerInfo playerInfo;

    public static class PlayerInfo implements Serializable {
        /** Role name, empty when there is no role. */
        public String rName;
    }
}
