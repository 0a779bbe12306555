/*
 * Gson maps the JSON key order_status onto orderStatus. The status is kept as a string, not a
 * number.
 */
package com.ja.library.data.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of pay/checkOrder. orderStatus "1" means paid, "0" not paid yet.
 */
public class CheckOrderResp {
    @SerializedName("order_status")
    public String orderStatus;
}
