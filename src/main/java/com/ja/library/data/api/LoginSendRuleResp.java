/*
 * Holds one int flag, isSend, which Gson leaves at 0 when the key is missing.
 */
package com.ja.library.data.api;

/**
 * The backend's login report rule: isSend 1 reports the login as a register to every channel.
 */
public class LoginSendRuleResp {
    public int isSend;
}
