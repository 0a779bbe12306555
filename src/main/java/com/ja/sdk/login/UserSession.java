/*
 * Holds the logged-in user as static state. setUserInfo starts a session and clear ends it. The
 * setters change the stored UserInfoResp in place. The getters return "" or 0 instead of null when
 * no one is logged in, and refresh() saves the session through AccountDao.
 */
package com.ja.sdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.ja.library.data.api.JaUser;
import com.ja.library.data.api.UserInfoResp;
import com.ja.sdk.core.db.AccountDao;

/**
 * The logged-in user: the backend's UserInfoResp plus what the login step adds (account, user
 * type, open id). Its aes_key signs every request made while logged in.
 */
public class UserSession {
    /**
     * Only setUserInfo and clear assign userInfo and user, and they always do so together, so user
     * is non-null whenever userInfo is.
     */
    private static UserInfoResp userInfo;
    private static JaUser user;

    public static void setUserInfo(UserInfoResp info) {
        userInfo = info;
        // A JaUser is built from the response's uid, token and account, and each new login
        // replaces the previous one.
        user = info == null ? null : new JaUser(info.uid, info.token, info.account);
    }

    /**
     * userType 1 is a phone account.
     */
    public static void setAccount(String account, int userType) {
        // Does nothing before login. Otherwise the new account is copied into user so both objects
        // show the same account.
        if (userInfo != null) {
            userInfo.setParam(account, userType);
            user.account = userInfo.account;
        }
    }

    public static void setOpenId(String openId) {
        if (userInfo != null) {
            userInfo.wechatOpenId = openId == null ? "" : openId;
        }
    }

    /**
     * Saves the current login so the next start finds it (AccountDao).
     */
    public static void refresh(Context context) {
        // A session with an empty uid is not saved.
        if (isLoggedIn()) {
            new AccountDao(context).saveAccount(userInfo);
        }
    }

    public static void clear() {
        userInfo = null;
        user = null;
    }

    public static boolean isLoggedIn() {
        // A response stored without a uid does not count as a login, although the getters still
        // read from it.
        return userInfo != null && !TextUtils.isEmpty(userInfo.uid);
    }

    public static JaUser getUser() {
        return user;
    }

    public static JaUser getCurrentUser() {
        return getUser();
    }

    public static UserInfoResp getAccountInfo() {
        return userInfo;
    }

    public static boolean isPhoneUser() {
        return userInfo != null && userInfo.isMobileAccount();
    }

    /**
     * User type 3 is a guest account.
     */
    public static boolean isGuest() {
        return userInfo != null && userInfo.userType == 3;
    }

    public static int getRegisterType() {
        return userInfo == null ? 0 : userInfo.isReg;
    }

    public static String getLoginMessage() {
        return userInfo == null ? "" : "欢迎回来，" + userInfo.getShowAccount();
    }

    public static String getUid() {
        return userInfo == null || userInfo.uid == null ? "" : userInfo.uid;
    }

    public static String getToken() {
        return userInfo == null || userInfo.token == null ? "" : userInfo.token;
    }

    public static String getMobile() {
        return userInfo == null || userInfo.phone == null ? "" : userInfo.phone;
    }

    public static String getUsername() {
        return userInfo == null || userInfo.account == null ? "" : userInfo.account;
    }

    public static String getWxOpenId() {
        return userInfo == null ? "" : userInfo.wechatOpenId;
    }

    public static String getSignKey() {
        return userInfo == null ? "" : userInfo.aesKey;
    }
}
