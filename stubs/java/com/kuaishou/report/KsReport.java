// Stand-in for the Kuaishou ad-attribution reporting SDK: records each call in `events`; sends nothing.
package com.kuaishou.report;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KsReport {

    /** Every call as "method args", oldest first, e.g. "onPay 648". */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void init(Context context, String appId, String appName) {
        events.add("init " + appId + " " + appName);
    }

    public static void onAppActive() {
        events.add("onAppActive");
    }

    public static void onPageResume(Activity activity) {
        events.add("onPageResume " + activity.getClass().getSimpleName());
    }

    public static void onRegister() {
        events.add("onRegister");
    }

    /** amount in fen. */
    public static void onPay(int amount) {
        events.add("onPay " + amount);
    }

    public static void onCreateRole(String roleName) {
        events.add("onCreateRole " + roleName);
    }

    public static void onUpgradeRole(int level) {
        events.add("onUpgradeRole " + level);
    }
}
