/*
 * A value holder with one constructor taking uid, token and account in that order. The fields stay
 * public and writable.
 */
package com.ja.library.data.api;

/**
 * The logged-in user as the game sees it.
 */
public class JaUser {
    public String uid;
    public String token;
    public String account;

    public JaUser(String uid, String token, String account) {
        this.uid = uid;
        this.token = token;
        this.account = account;
    }
}
