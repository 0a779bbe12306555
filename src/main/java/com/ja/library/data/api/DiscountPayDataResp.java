/*
 * Carries one discount option: its id, the pay_rmb amount as text, and a description.
 */
package com.ja.library.data.api;

import com.google.gson.annotations.SerializedName;

public class DiscountPayDataResp {
    @SerializedName("id")
    public String id;
    @SerializedName("pay_rmb")
    public String discountMoney;
    @SerializedName("desc")
    public String desc;

}
