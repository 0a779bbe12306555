/*
 * Holds the current game role in a static field. setRoleInfo stores it and reports it through
 * RoleApi, each getter returns an empty string when no role is set or its field is empty, and
 * clearRoleInfo, run on login success, resets it.
 */
package com.ja.sdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.ja.library.data.api.RoleInfo;
import com.ja.sdk.core.api.RoleApi;

public class RoleManager {
    public static RoleInfo roleInfo;

    public static void setRoleInfo(Context context, RoleInfo info, String supposedRoleId) {
        roleInfo = info;
        RoleApi.reportRole(info, supposedRoleId);
    }

    public static String getServerId() {
        return roleInfo != null && !TextUtils.isEmpty(roleInfo.serverId) ? roleInfo.serverId : "";
    }

    public static String getRoleId() {
        return roleInfo != null && !TextUtils.isEmpty(roleInfo.roleId) ? roleInfo.roleId : "";
    }

    public static String getRoleName() {
        return roleInfo != null && !TextUtils.isEmpty(roleInfo.roleName) ? roleInfo.roleName : "";
    }

    public static void clearRoleInfo() {
        roleInfo = null;
    }
}
