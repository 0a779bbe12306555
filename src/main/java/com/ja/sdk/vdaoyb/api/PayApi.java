/*
 * Sends the three pay-centre calls: discount lookup, order creation and order status. Each call
 * builds a query string of "&key=value" pairs, signs it through BaseApi and enqueues it on
 * HttpClient. Replies arrive decrypted in a DecryptCallback. The discount and order calls use
 * PayCenterCallback, which unwraps the pay-centre envelope and lets each call's parseData turn the
 * data field into its own object, while checkOrder reads its reply directly. All results reach the
 * caller's ResultCallback, which may be null.
 */
package com.ja.sdk.vdaoyb.api;

import android.content.Context;
import android.text.TextUtils;

import com.ja.library.data.api.AesResp;
import com.ja.library.data.api.CheckOrderResp;
import com.ja.library.data.api.CommonResp;
import com.ja.library.data.api.DiscountPayDataResp;
import com.ja.library.data.api.PayCenterCommonResp;
import com.ja.library.data.api.PayInfo;
import com.ja.library.data.api.PayOrderResp;
import com.ja.sdk.core.callback.DecryptCallback;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.http.HttpClient;
import com.ja.sdk.core.model.HttpError;
import com.ja.sdk.core.request.HttpRequest;
import com.ja.sdk.login.UserSession;
import com.ja.sdk.vdaoyb.util.Logger;
import com.google.gson.Gson;

/**
 * 支付API：优惠查询、下单、订单状态查询
 */
public class PayApi extends BaseApi {

    public PayApi(Context context) {
        super(context);
    }

    /**
     * 查询优惠. onSuccess gets the DiscountPayDataResp, or null when the order has no discount.
     */
    public void queryDiscount(PayInfo payInfo, ResultCallback callback) {
        // Each pair starts with "&", the first one too. The values are appended as they are, and
        // uid and token come from the current UserSession.
        StringBuilder builder = new StringBuilder();
        builder.append("&uid=").append(UserSession.getUid());
        builder.append("&token=").append(UserSession.getToken());
        builder.append("&product_id=").append(payInfo.productId);
        builder.append("&money=").append(payInfo.money);
        builder.append("&server_id=").append(payInfo.serverId);
        builder.append("&role_id=").append(payInfo.roleId);
        HttpRequest httpRequest = HttpClient.request("https://api.example/pay/discount").params(buildSignedRequest(builder));
        httpRequest.enqueue(new PayCenterCallback(getContext(), callback) {
            @Override
            public Object parseData(String data) {
                DiscountPayDataResp discount = new Gson().fromJson(data, DiscountPayDataResp.class);
                // A reply whose discountMoney is empty counts as no discount, so the caller gets
                // null rather than an object with blank fields.
                return discount == null || TextUtils.isEmpty(discount.discountMoney) ? null : discount;
            }
        });
    }

    /**
     * 下单. The amount is PayInfo.getPayFenPrice() (the discounted price when there is one);
     * onSuccess gets a PayOrderResp (order id and pay page).
     */
    public void createOrder(PayInfo payInfo, String payType, int payChannel, ResultCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("&uid=").append(UserSession.getUid());
        builder.append("&token=").append(UserSession.getToken());
        // money is the amount actually charged, taken from getPayFenPrice, while origin_money
        // carries the undiscounted amount, so the backend receives both.
        builder.append("&money=").append(payInfo.getPayFenPrice());
        builder.append("&origin_money=").append(payInfo.originMoney);
        // A missing discount id is sent as an empty value rather than the text "null" that
        // StringBuilder.append would write for a null string.
        builder.append("&discount_id=").append(TextUtils.isEmpty(payInfo.discountId) ? "" : payInfo.discountId);
        builder.append("&pay_type=").append(payType);
        builder.append("&pay_channel=").append(payChannel);
        builder.append("&product_id=").append(payInfo.productId);
        builder.append("&product_name=").append(payInfo.productName);
        builder.append("&server_id=").append(payInfo.serverId);
        builder.append("&server_name=").append(payInfo.serverName);
        builder.append("&role_id=").append(payInfo.roleId);
        builder.append("&role_name=").append(payInfo.roleName);
        builder.append("&role_level=").append(payInfo.level);
        builder.append("&game_order_id=").append(payInfo.gameOrderId);
        builder.append("&callback_url=").append(payInfo.gameCallbackUrl);
        builder.append("&attach=").append(payInfo.attach);
        HttpRequest httpRequest = HttpClient.request("https://api.example/pay/createOrder").params(buildSignedRequest(builder));
        httpRequest.enqueue(new PayCenterCallback(getContext(), callback) {
            @Override
            public Object parseData(String data) {
                // The data field is mapped straight onto PayOrderResp. A malformed body throws
                // here, and PayCenterCallback catches that and reports a parse failure.
                return new Gson().fromJson(data, PayOrderResp.class);
            }
        });
    }

    /**
     * 查询订单状态. onSuccess gets a CheckOrderResp, onFail an error reply. A request that gets no
     * reply is only logged (the order stays for the next check).
     */
    public void checkOrder(String orderId, ResultCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append("&uid=").append(UserSession.getUid());
        builder.append("&token=").append(UserSession.getToken());
        builder.append("&order_id=").append(orderId);
        HttpRequest httpRequest = HttpClient.request("https://api.example/pay/checkOrder").params(buildSignedRequest(builder));
        // A plain DecryptCallback is used here, so the reply is not checked for a pay-centre
        // success code and is mapped whole onto CheckOrderResp.
        httpRequest.enqueue(new DecryptCallback(getContext()) {
            @Override
            public void onDecryptAesSuccess(String decryptJson) {
                Logger.debugLog(decryptJson);
                CheckOrderResp resp = new Gson().fromJson(decryptJson, CheckOrderResp.class);
                if (callback != null) {
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    /**
     * Reads a pay-centre reply ({code: 0 on success, msg, data}) inside the usual envelope and
     * hands parseData's object on. Transport failures reach the callback too, so the pay screen
     * never waits forever.
     */
    abstract static class PayCenterCallback extends DecryptCallback {
        /**
         * The caller's callback. It may be null, in which case replies are still parsed and logged
         * but nobody is told the outcome.
         */
        private final ResultCallback callback;

        PayCenterCallback(Context context, ResultCallback callback) {
            super(context);
            this.callback = callback;
        }

        /**
         * Turns the non-empty data string of a successful reply into the object handed to
         * onSuccess. It runs inside the try, so any exception it throws becomes a parse failure.
         */
        abstract Object parseData(String data);

        @Override
        public void onDecryptAesSuccess(String decryptJson) {
            Logger.debugLog(decryptJson);
            // resp stays null when Gson returns null or parsing throws. data stays null when the
            // reply is an error or its data is empty, so a success with no data gives
            // onSuccess(null).
            PayCenterCommonResp<?> resp = null;
            Object data = null;
            try {
                resp = new Gson().fromJson(decryptJson, PayCenterCommonResp.class);
                if (resp != null && resp.isSuccess()) {
                    data = TextUtils.isEmpty(resp.data) ? null : parseData(resp.data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing resp makes a half-parsed reply count as a parse failure below, even
                // when the envelope itself was read.
                resp = null;
            }
            if (callback == null) {
                return;
            }
            // There are three outcomes. An unreadable reply gives the fixed parse-error code
            // 1000002, a success code passes data on, and anything else passes the server's errno
            // and msg.
            if (resp == null) {
                callback.onFail("1000002", "数据解析异常");
            } else if (resp.isSuccess()) {
                callback.onSuccess(data);
            } else {
                callback.onFail(String.valueOf(resp.errno), resp.msg);
            }
        }

        @Override
        public void onDecryptAesFail(CommonResp<AesResp> aesResp, String code, String msg) {
            if (callback != null) {
                callback.onFail(code, msg);
            }
        }

        @Override
        public void onError(HttpError<CommonResp<AesResp>> error) {
            // The base handling runs first, then the callback gets the HTTP error code with a
            // fixed network-error message.
            super.onError(error);
            if (callback != null) {
                callback.onFail(String.valueOf(error.code), "网络异常，请稍后重试");
            }
        }
    }
}
