/*
 * Two int fields, both left at 0 when their keys are absent.
 */
package com.ja.library.data.api;

/**
 * The backend's pay report rule: isSend 1 reports the payment, with sendMoney (in fen) as the
 * amount the channels are told.
 */
public class PaySendRuleResp {
    public int isSend;
    public int sendMoney;
}
