/*
 * Three outcomes reach the game: a logged-in JaUser, a failure with a code and message, or a
 * logout.
 */
package com.ja.library.callback.api;

import com.ja.library.data.api.JaUser;

/**
 * Login results for the game; the latest callback passed to JASDK.login receives them all.
 */
public interface LoginCallback {

    void onLoginSuccess(JaUser user);

    void onLoginFail(String code, String msg);

    void onLogout();
}
