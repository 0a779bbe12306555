/*
 * Wraps the TouTiao reporting library behind static methods that catch and print any exception it
 * throws, so a failure there never reaches the game. init must succeed before start or any report
 * does anything. start also captures the ad attribution string into adParamsJson for later
 * requests. Register and login pass the account id, and purchase passes the product, a pay-method
 * label and the amount in CNY.
 */
package com.ja.sdk.vdaoyb.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ja.sdk.vdaoyb.util.Logger;
import com.toutiao.report.TtReport;

/**
*说明:头条上报，以及头条广告归因参数
*/
public class ExtraParams {

    /**
     * The TouTiao ad attribution as JSON object text, read in start. RequestUtils adds the keys the
     * config's tt_adparams names to every request. Null until TouTiao hands some over.
     */
    public static String adParamsJson;

    /**
     * Set once init succeeds and never reset. start and every TouTiao report do nothing until
     * then.
     */
    public static boolean ttInitialized;

    public static void init(Activity activity, String appid) {
        try {
            // ttInitialized is set only after TtReport.init returns, so an exception leaves every
            // later call a no-op.
            TtReport.init(activity, appid);
            ttInitialized = true;
            Logger.log("头条 初始化");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty attribution keeps the previous adParamsJson.
     */
    public static void start(Activity activity) {
        if (!ttInitialized) {
            return;
        }
        try {
            TtReport.start();
            // Each start reads the attribution again, and only a non-empty value overwrites the
            // stored one.
            String params = TtReport.getAdParams();
            if (!TextUtils.isEmpty(params)) {
                adParamsJson = params;
            }
            Logger.debugLog("头条 广告参数 = " + adParamsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRegister(Context context, String accountId) {
        if (!ttInitialized) {
            return;
        }
        try {
            /*注册*/
            TtReport.onRegister(accountId, true);
            Logger.log("头条 注册");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportLogin(String accountId) {
        if (!ttInitialized) {
            return;
        }
        try {
            TtReport.onLogin(accountId, true);
            Logger.log("头条 登录");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * money is the reported amount and mineMoney the actual one; TouTiao is told the reported one.
     * An empty payType or "zhifubao" is labelled 支付宝; any other value is labelled 微信.
     */
    public static void reportPurchase(Context context, String orderId, int money, int mineMoney, String productName,
                                      String productId, String payType) {
        if (!ttInitialized) {
            return;
        }
        try {
            // The quantity is fixed at 1 and the success flag at true; orderId, mineMoney and
            // context are not passed on. For example, payType "weixin" is labelled 微信, while null,
            // "" or "zhifubao" give 支付宝.
            TtReport.onPurchase(productId, productName, productId, 1,
                    !TextUtils.isEmpty(payType) && !TextUtils.equals("zhifubao", payType) ? "微信" : "支付宝",
                    "CNY", true, money);
            Logger.log("头条 付费" + money + "分");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
