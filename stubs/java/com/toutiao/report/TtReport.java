// Stand-in for the TouTiao (Ocean Engine) app-log reporting SDK: records each call in `events`; sends nothing.
// The ad attribution it would hand back (a JSON object's text) is `adParams`, set by a test, absent by default.
package com.toutiao.report;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TtReport {

    /** Every call as "method args", oldest first, e.g. "onRegister 13800000000 true". */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    /** Attribution of the install, e.g. {"clickid":"c1"}; null when the install came from no ad. */
    public static volatile String adParams;

    public static void init(Context context, String appId) {
        events.add("init " + appId);
    }

    public static void start() {
        events.add("start");
    }

    public static String getAdParams() {
        return adParams;
    }

    public static void onRegister(String method, boolean success) {
        events.add("onRegister " + method + " " + success);
    }

    public static void onLogin(String method, boolean success) {
        events.add("onLogin " + method + " " + success);
    }

    /** amount in fen. */
    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String paymentChannel, String currency, boolean success, int amount) {
        events.add("onPurchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber
                + " " + paymentChannel + " " + currency + " " + success + " " + amount);
    }
}
