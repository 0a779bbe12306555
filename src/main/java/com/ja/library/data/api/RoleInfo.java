/*
 * Plain holder with public fields and an int level. ExampleActivity.role builds a new one for each
 * createRole call.
 */
package com.ja.library.data.api;

/**
 * The game's current role, filled by the game and handed to the role events (loadGame, createRole,
 * gameTutorial, upgradeLevel).
 */
public class RoleInfo {
    public String roleId;
    public String roleName;
    public String serverId;
    public int level;
}
