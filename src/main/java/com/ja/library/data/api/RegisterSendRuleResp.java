/*
 * Holds one int flag; Gson leaves it at 0 when isSend is missing.
 */
package com.ja.library.data.api;

/**
 * The backend's register report rule: isSend 1 reports the register to the channels.
 */
public class RegisterSendRuleResp {
    public int isSend;
}
