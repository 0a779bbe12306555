/*
 * Gson reads order_id and pay_url into orderId and payUrl. Either field stays null if its key is
 * absent.
 */
package com.ja.library.data.api;

import com.google.gson.annotations.SerializedName;

/**
 * data of the pay/createOrder reply: the order and the page it is paid on.
 */
public class PayOrderResp {
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("pay_url")
    public String payUrl;
}
