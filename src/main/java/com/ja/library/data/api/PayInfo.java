/*
 * Describes one purchase handed to pay, with amounts both in fen (money) and in yuan (moneyYuan).
 * When discountMoneyYuan is non-empty, it overrides the plain price in both getters.
 */
package com.ja.library.data.api;

import android.text.TextUtils;

import java.io.Serializable;

public class PayInfo implements Serializable {
    public String productId;
    public String productName;
    public String productNum;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public int level=0;
    public String gameOrderId;
    public String gameCallbackUrl;
    public int originMoney;
    /**
     * 实际支付金额 单位：分
     */
    public int money;
    /**
     * 实际支付金额 单位：元
     */
    public double moneyYuan;
    public String attach;

    public String discountMoneyYuan;
    public String discountId;

    public String discountDesc;

    public int coins;

    /**
     * Yuan as text; moneyYuan 6.0 with no discount gives "6.0".
     */
    public String getPayPrice(){
        return (TextUtils.isEmpty(discountMoneyYuan)?moneyYuan:discountMoneyYuan)+"";
    }

    /**
     * A discount of "0.29" gives 0.29*100 = 28.999…, which Math.round brings to 29 fen. Text that
     * cannot be parsed yields 0.
     */
    public int getPayFenPrice(){
        if(TextUtils.isEmpty(discountMoneyYuan)){
            return money;
        }
        try {
            double price =  Double.parseDouble(discountMoneyYuan);
            return (int)Math.round(price*100);
        }catch (NumberFormatException e){
            return 0;
        }
    }
}
