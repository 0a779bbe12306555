/*
 * Starts payment and repairs reporting for orders left stored on the device. startPay checks the
 * login and the PayInfo, closes any open pay screen, converts the amount, keeps the callback in
 * static payCallback and opens the pay screen that matches the orientation. notifyPaySuccess and
 * notifyPayFail later report through that stored callback. repairPendingOrders checks each stored
 * order of the current uid with the server, reports paid ones and deletes the local records.
 */
package com.ja.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ja.library.callback.api.PayCallback;
import com.ja.library.data.api.CheckOrderResp;
import com.ja.library.data.api.PayInfo;
import com.ja.library.ui.PayLandscapeActivity;
import com.ja.library.ui.PayPortraitActivity;
import com.ja.sdk.vdaoyb.api.PayApi;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.vdaoyb.channel.ReportDispatcher;
import com.ja.sdk.core.data.OrderData;
import com.ja.sdk.core.db.PayOrderDao;
import com.ja.sdk.vdaoyb.util.AppManager;
import com.ja.sdk.vdaoyb.util.Logger;
import com.ja.sdk.core.util.PayInfoChecker;
import com.ja.sdk.core.util.ScreenUtils;

public class PayManager {
    /**
     * Set only by a startPay that passes validation; a newer successful call replaces it without
     * notifying the older callback.
     */
    public static PayCallback payCallback;

    /**
     * 开启充值
     *
     * @param context
     * @param payInfo
     */
    public static void startPay(Context context, PayInfo payInfo, PayCallback pc) {
        // pc is called directly, so it must be non-null.
        if (!UserSession.isLoggedIn()) {
            pc.onPayFail("-1", "还未登录账号，请先登录");
            return;
        }

        String msg = PayInfoChecker.check(payInfo);
        // PayInfoChecker returns empty text for valid input; otherwise that text is put before the
        // -2 error message.
        if (TextUtils.isEmpty(msg)) {
            // Both orientations are closed so that only the new pay screen remains open.
            AppManager.getInstance().finishActivity(PayLandscapeActivity.class);
            AppManager.getInstance().finishActivity(PayPortraitActivity.class);
            payInfo.originMoney = payInfo.money;
            // Example: money 600 gives originMoney 600 and moneyYuan 6.0.
            payInfo.moneyYuan = payInfo.originMoney / 100.0;
            // Saved only after validation, so a rejected call leaves the previous callback in
            // place.
            payCallback = pc;
            Intent intent = new Intent();
            if (ScreenUtils.isLandscape(context)) {
                intent.setClass(context, PayLandscapeActivity.class);
            } else {
                intent.setClass(context, PayPortraitActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("pay_info", payInfo);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            pc.onPayFail("-2", msg + "错误，请检查参数");
        }
    }

    public static void notifyPaySuccess() {
        if (payCallback != null) {
            payCallback.onPaySuccess("支付成功");
        }
    }

    public static void notifyPayFail(String code, String msg) {
        if (payCallback != null) {
            payCallback.onPayFail(code, msg);
        }
    }

    /**
     * 查询本地保存的订单状态，已支付的补发充值上报，然后删除本地记录.
     *
     * @param context Context.
     */
    public static void repairPendingOrders(Context context) {
        Logger.debugLog("repairPayData");
        if (!UserSession.isLoggedIn()) {
            Logger.debugLog("repairPayData 用户未登录");
            return;
        }
        PayOrderDao payStorage = new PayOrderDao(context);
        // Each order is checked asynchronously; the loop does not wait, and records are removed
        // only inside the callbacks.
        for (OrderData payData : payStorage.getOrders(UserSession.getUid())) {
            Logger.debugLog("OrderData getUid = " + payData.getUid());
            Logger.debugLog("OrderData getOrderId = " + payData.getOrderId());

            final String orderId = payData.getOrderId();
            final int payType = payData.getPayType();
            final String productName = payData.getProductName();
            final String productId = payData.getProductId();
            final String amount = payData.getAmount();
            PayApi payApi = new PayApi(context);
            payApi.checkOrder(orderId, new ResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    Logger.debugLog("onSuccess orderStatus");
                    if (object instanceof CheckOrderResp) {
                        CheckOrderResp resp = (CheckOrderResp) object;
                        // A response with an empty status, or one that is not a CheckOrderResp,
                        // leaves the record for a later repair pass.
                        if (resp != null && !TextUtils.isEmpty(resp.orderStatus)) {
                            Logger.debugLog("orderStatus = " + resp.orderStatus);
                            if (TextUtils.equals("1", resp.orderStatus)) {
                                // Only status "1" is reported; amount goes through
                                // Integer.parseInt, so a non-integer amount throws before
                                // deleteOrder runs.
                                ReportDispatcher.reportPayment(context, Integer.parseInt(amount), orderId,
                                        productName, productId, OrderData.payTypeName(payType));
                            }

                            //删除本地保存的订单
                            payStorage.deleteOrder(orderId);
                        }
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    // A failed check deletes the record without reporting, so that order is not
                    // checked again.
                    Logger.debugLog("onFail code = " + code + "  msg = " + msg);

                    //删除本地保存的订单
                    payStorage.deleteOrder(orderId);
                }
            });
        }
    }

}
