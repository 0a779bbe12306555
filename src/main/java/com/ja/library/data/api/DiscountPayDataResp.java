package com.ja.library.data.api;

import com.ja.sdk.core.json.JsonField;

public class DiscountPayDataResp {
    @JsonField("id")
    public String id;
    /**
     * The pay_rmb key is kept as text and not parsed to a number.
     */
    @JsonField("pay_rmb")
    public String discountMoney;
    @JsonField("desc")
    public String desc;

}
