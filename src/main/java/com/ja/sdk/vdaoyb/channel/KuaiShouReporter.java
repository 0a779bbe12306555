/*
 * Forwards Kuaishou ad events to the KsReport library through static methods: activation, page
 * resume, registration, payment, role creation and level-up. Each method returns at once unless
 * init has succeeded, and catches and prints any exception so a library failure stays out of the
 * caller. Only the amount, role name or level is handed on. The context, activity and order
 * arguments are not used by the library calls, except the activity in onActivityStart.
 */
package com.ja.sdk.vdaoyb.channel;

import android.app.Activity;
import android.content.Context;

import com.ja.sdk.vdaoyb.util.Logger;
import com.kuaishou.report.KsReport;

/**
*说明:快手上报
*/
public class KuaiShouReporter {

    /**
     * Set once init succeeds and never reset. Every Kuaishou report does nothing until then.
     */
    public static boolean ksInitialized;

    public static void init(Activity activity, String appid, String appname) {
        try {
            KsReport.init(activity, appid, appname);
            // The flag is set only after KsReport.init returns, so a failing init leaves every
            // other method doing nothing.
            ksInitialized = true;
            Logger.log("快手 初始化");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onAppActive(Activity activity) {
        if (!ksInitialized) {
            return;
        }
        try {
            KsReport.onAppActive();
            Logger.log("快手 激活");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onActivityStart(Activity activity) {
        if (!ksInitialized) {
            return;
        }
        try {
            // The activity being resumed is handed on. Unlike the other events, nothing is logged
            // here.
            KsReport.onPageResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportRegister(Context context) {
        if (!ksInitialized) {
            return;
        }
        try {
            /*注册*/
            KsReport.onRegister();
            Logger.log("快手 注册");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * money is the reported amount and mineMoney the actual one; Kuaishou is told the reported one.
     */
    public static void reportPurchase(Context context, String orderId, int money, int mineMoney) {
        if (!ksInitialized) {
            return;
        }
        try {
            // Only money reaches Kuaishou, in the units the log line labels 分; orderId and
            // mineMoney are dropped.
            KsReport.onPay(money);
            Logger.log("快手 付费" + money + "分");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportCreateRole(String roleName) {
        if (!ksInitialized) {
            return;
        }
        try {
            /*创角上报*/
            KsReport.onCreateRole(roleName);
            Logger.log("快手 创角");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportLevelUp(int level) {
        if (!ksInitialized) {
            return;
        }
        try {
            /*上报升级事件*/
            KsReport.onUpgradeRole(level);
            Logger.log("快手 升级 = " + level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
