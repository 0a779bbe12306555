/*
 * Forwards UC ad events to the UcReport library through static methods: app start and exit,
 * registration, payment, role creation and level-up. Nothing happens until init succeeds, and
 * every call catches and prints whatever the library throws, so reporting never breaks the game's
 * flow. Registration passes the account id, and payment passes the order id with the amount. The
 * context arguments are not passed on.
 */
package com.ja.sdk.vdaoyb.channel;

import android.app.Activity;
import android.content.Context;

import com.ja.sdk.vdaoyb.util.Logger;
import com.uc.report.UcReport;

/**
*说明:UC上报
*/
public class UcReporter {

    /**
     * Set once init succeeds and never reset. start, exit and every UC report do nothing until
     * then.
     */
    public static boolean ucInitialized;

    public static void init(Activity activity, String appid, String appname) {
        try {
            UcReport.init(activity, appid, appname);
            // The flag follows a successful UcReport.init. If init throws, it stays false and all
            // later calls return early.
            ucInitialized = true;
            Logger.log("UC 初始化");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start() {
        if (!ucInitialized) {
            return;
        }
        try {
            UcReport.start();
            Logger.log("UC 启动");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void exit() {
        if (!ucInitialized) {
            return;
        }
        try {
            UcReport.exit();
            Logger.log("UC 退出");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRegister(Context context, String accountId) {
        if (!ucInitialized) {
            return;
        }
        try {
            /*注册*/
            UcReport.onRegister(accountId);
            Logger.log("UC 注册");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * money is the reported amount and mineMoney the actual one; UC is told the reported one.
     */
    public static void reportPurchase(Context context, String orderId, int money, int mineMoney) {
        if (!ucInitialized) {
            return;
        }
        try {
            // Unlike the Kuaishou report, the order id is sent along with money, which the log
            // line labels in 分; mineMoney is not passed on.
            UcReport.onPay(orderId, money);
            Logger.log("UC 付费" + money + "分");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportCreateRole() {
        if (!ucInitialized) {
            return;
        }
        try {
            /*创角上报*/
            UcReport.onCreateRole();
            Logger.log("UC 创角");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportLevelUp(int level) {
        if (!ucInitialized) {
            return;
        }
        try {
            /*上报升级事件*/
            UcReport.onLevelUp(level);
            Logger.log("UC 升级 = " + level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
