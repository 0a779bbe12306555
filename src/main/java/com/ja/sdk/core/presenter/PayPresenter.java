/*
 * Works for PayActivity: queryPayInfo fills discount fields into PayInfo, and requestPay creates
 * an order and saves it locally before anything is shown. The pollOrder runnable then checks that
 * order on a main-looper handler until the backend reports it paid. currentOrder is shared by
 * requestPay and the poll and marks the one order the poll still cares about. Every callback first
 * checks isActive, because answers can arrive after the activity is finishing or destroyed.
 */
package com.ja.sdk.core.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ja.library.data.api.CheckOrderResp;
import com.ja.library.data.api.DiscountPayDataResp;
import com.ja.library.data.api.PayInfo;
import com.ja.library.data.api.PayOrderResp;
import com.ja.library.ui.PayActivity;
import com.ja.sdk.core.callback.ResultCallback;
import com.ja.sdk.core.data.OrderData;
import com.ja.sdk.core.db.PayOrderDao;
import com.ja.sdk.login.PayManager;
import com.ja.sdk.login.UserSession;
import com.ja.sdk.vdaoyb.api.PayApi;
import com.ja.sdk.vdaoyb.channel.ReportDispatcher;
import com.ja.sdk.vdaoyb.util.Logger;

/**
 * Drives the pay screen: discount query, order creation, then asks the backend about the order
 * every few seconds while the screen is open. Each created order stays in PayOrderDao until it is
 * seen paid here (then reported) or PayManager.repairPendingOrders checks it after a later login.
 */
public class PayPresenter {
    /** How often the open order's status is asked for. */
    public static final long POLL_INTERVAL_MS = 3000;

    public final PayActivity view;
    public final PayApi payApi;
    public final PayOrderDao payOrderDao;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The order being paid on screen; a newer order replaces it. */
    private OrderData currentOrder;

    public PayPresenter(PayActivity view) {
        this.view = view;
        this.payApi = new PayApi(view);
        this.payOrderDao = new PayOrderDao(view);
    }

    /**
     * Asks for a discount and shows the price; without an answer the full price stays.
     */
    public void queryPayInfo(PayActivity activity, final PayInfo payInfo) {
        payApi.queryDiscount(payInfo, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // A reply of any other type leaves the discount fields unchanged, and the price is
                // still shown.
                if (data instanceof DiscountPayDataResp) {
                    DiscountPayDataResp discount = (DiscountPayDataResp) data;
                    payInfo.discountMoneyYuan = discount.discountMoney;
                    payInfo.discountId = discount.id;
                    payInfo.discountDesc = discount.desc;
                }
                if (isActive()) {
                    activity.showPayInfo(payInfo);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                Logger.debugLog("queryPayInfo onFail code = " + code + " msg = " + msg);
                if (isActive()) {
                    activity.showPayInfo(payInfo);
                }
            }
        });
    }

    /**
     * Creates the order, keeps it locally, then shows the pay page (channel 0, the pay app is
     * installed) or the pay dialog (channel 1), and starts watching the order.
     */
    public void requestPay(final PayInfo payInfo, final String payType, final int payChannel) {
        // Read before the call, so the saved amount is the fen price as it was when the order was
        // created.
        final int amount = payInfo.getPayFenPrice();
        payApi.createOrder(payInfo, payType, payChannel, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                PayOrderResp order = data instanceof PayOrderResp ? (PayOrderResp) data : null;
                // An order without an id or a pay URL can't be shown or polled, so it takes the
                // same failure path as a backend error.
                if (order == null || TextUtils.isEmpty(order.orderId) || TextUtils.isEmpty(order.payUrl)) {
                    onFail("1000002", "订单数据异常");
                    return;
                }
                // Kept even when the screen has gone, so the next login can still report it.
                OrderData orderData = new OrderData(UserSession.getUid(), order.orderId,
                        OrderData.payTypeOf(payType), payInfo.productName, payInfo.productId, String.valueOf(amount));
                payOrderDao.saveOrder(orderData);
                if (!isActive()) {
                    return;
                }
                currentOrder = orderData;
                // 0 loads the URL in the activity's page; any other channel shows the pay dialog.
                if (payChannel == 0) {
                    view.loadPayUrl(order.payUrl);
                } else {
                    view.showPayDialog(order.payUrl);
                }
                // Removing first keeps a single poll chain when the user orders again, and that
                // chain checks the new currentOrder next.
                handler.removeCallbacks(pollOrder);
                handler.postDelayed(pollOrder, POLL_INTERVAL_MS);
            }

            @Override
            public void onFail(String code, String msg) {
                Logger.debugLog("requestPay onFail code = " + code + " msg = " + msg);
                if (isActive()) {
                    view.onPayFailed();
                    // PayManager hears about the failure only while the screen is active.
                    PayManager.notifyPayFail(code, msg);
                }
            }
        });
    }

    /** Asks about the current order, again every POLL_INTERVAL_MS until it is paid. */
    private final Runnable pollOrder = new Runnable() {
        @Override
        public void run() {
            // Captured so a reply can tell whether it still belongs to the order on screen.
            final OrderData order = currentOrder;
            if (order == null || !isActive()) {
                return;
            }
            // Rescheduled before the check is sent, so a failed or slow check doesn't stop
            // polling. The loop ends only when currentOrder is cleared or the screen is no longer
            // active.
            handler.postDelayed(this, POLL_INTERVAL_MS);
            payApi.checkOrder(order.getOrderId(), new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    String status = data instanceof CheckOrderResp ? ((CheckOrderResp) data).orderStatus : null;
                    // Until it is paid ("1") the next poll asks again; an outdated answer is ignored.
                    if (order != currentOrder || !isActive() || !"1".equals(status)) {
                        return;
                    }
                    // Cleared before reporting. A second reply still in flight for this order then
                    // fails the order != currentOrder check and is not reported twice.
                    currentOrder = null;
                    handler.removeCallbacks(pollOrder);
                    // Removes the paid order, so getOrders no longer returns it for this uid.
                    payOrderDao.deleteOrder(order.getOrderId());
                    // getAmount holds String.valueOf of an int, so parseInt gives back the fen
                    // price saved in requestPay, and the stored pay type is turned back into its
                    // name.
                    ReportDispatcher.reportPayment(view, Integer.parseInt(order.getAmount()), order.getOrderId(),
                            order.getProductName(), order.getProductId(), OrderData.payTypeName(order.getPayType()));
                    view.onPaySuccess();
                    PayManager.notifyPaySuccess();
                }

                @Override
                public void onFail(String code, String msg) {
                    // A failed check is only logged; the next poll, already scheduled, asks again.
                    Logger.debugLog("checkOrder onFail code = " + code + " msg = " + msg);
                }
            });
        }
    };

    private boolean isActive() {
        // False once the activity is finishing or destroyed; the callbacks and the poll check it
        // before touching the screen.
        return !view.isFinishing() && !view.isDestroyed();
    }
}
