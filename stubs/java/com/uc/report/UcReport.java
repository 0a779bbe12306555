// Stand-in for the UC ad-attribution reporting SDK: records each call in `events`; sends nothing.
package com.uc.report;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UcReport {

    /** Every call as "method args", oldest first, e.g. "onRegister 13800000000". */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void init(Context context, String appId, String appName) {
        events.add("init " + appId + " " + appName);
    }

    public static void start() {
        events.add("start");
    }

    public static void exit() {
        events.add("exit");
    }

    public static void onRegister(String account) {
        events.add("onRegister " + account);
    }

    /** amount in fen. */
    public static void onPay(String orderId, int amount) {
        events.add("onPay " + orderId + " " + amount);
    }

    public static void onCreateRole() {
        events.add("onCreateRole");
    }

    public static void onLevelUp(int level) {
        events.add("onLevelUp " + level);
    }
}
