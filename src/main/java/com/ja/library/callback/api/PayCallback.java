/*
 * Two outcomes of a payment. Failure codes are strings, not numbers.
 */
package com.ja.library.callback.api;

/**
 * Result of JASDK.pay. Codes: "-1" not logged in, "-2" bad PayInfo, "-10000001" cancelled.
 */
public interface PayCallback {

    void onPaySuccess(String msg);

    void onPayFail(String code, String msg);
}
