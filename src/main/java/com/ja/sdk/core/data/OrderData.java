/*
 * Immutable record of one pay order, as PayOrderDao stores it, with two static helpers that turn
 * the pay screen's pay-way name into the stored integer and back. Only the exact string "weixin"
 * gives 2, and every other name, null included, gives 1. So payTypeName(payTypeOf(x)) returns
 * "zhifubao" for every x except "weixin".
 */
package com.ja.sdk.core.data;

/**
 * An order kept on the device until its outcome is known (PayOrderDao). amount is in fen.
 */
public class OrderData {
    private static final int PAY_TYPE_ALIPAY = 1;
    private static final int PAY_TYPE_WECHAT = 2;

    private final String uid;
    private final String orderId;
    private final int payType;
    private final String productName;
    private final String productId;
    /**
     * Kept as text. PayPresenter saves String.valueOf of an int fen price here and reads it back
     * with Integer.parseInt when it reports the payment.
     */
    private final String amount;

    public OrderData(String uid, String orderId, int payType, String productName, String productId, String amount) {
        this.uid = uid;
        this.orderId = orderId;
        this.payType = payType;
        this.productName = productName;
        this.productId = productId;
        this.amount = amount;
    }

    /** "zhifubao" / "weixin" (the pay screen's names) to the stored number. */
    public static int payTypeOf(String name) {
        return "weixin".equals(name) ? PAY_TYPE_WECHAT : PAY_TYPE_ALIPAY;
    }

    /** The stored number back to the name the channel reports take. */
    public static String payTypeName(int payType) {
        return payType == PAY_TYPE_WECHAT ? "weixin" : "zhifubao";
    }

    public String getUid() {
        return uid;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductId() {
        return productId;
    }

    public String getAmount() {
        return amount;
    }
}
