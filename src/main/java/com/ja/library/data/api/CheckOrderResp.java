package com.ja.library.data.api;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of pay/checkOrder. orderStatus: "0" unpaid, "1" paid, "2" failed.
 */
public class CheckOrderResp {
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("order_status")
    public String orderStatus;
}
