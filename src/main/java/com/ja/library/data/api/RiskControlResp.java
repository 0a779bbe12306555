/*
 * Each annotation names a key that matches its field, so the annotations pin the JSON keys and
 * renaming a field does not change what is read. riskLevel stays a plain string, not an enum.
 */
package com.ja.library.data.api;

import com.google.gson.annotations.SerializedName;

/**
 * The risk backend's decision for one check (riskControl, captchaVerify, checkSms).
 */
public class RiskControlResp {
    @SerializedName("requestId")
    public String requestId;
    /** PASS, VERIFY, MOBILE_VERIFY, BIND_MOBILE_VERIFY or REJECT. */
    @SerializedName("riskLevel")
    public String riskLevel;
    /** The account's bound security phone, masked, for BIND_MOBILE_VERIFY. */
    @SerializedName("bindMobile")
    public String bindMobile;
    @SerializedName("message")
    public String message;
}
