// Stand-in for the Baidu ad-attribution SDK (BaiduAction): records each call in `events`; sends nothing.
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduAction {

    /** Every call as "method args", oldest first, e.g. "logAction REGISTER". */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void init(Context context, long appId, String appName) {
        events.add("init " + appId + " " + appName);
    }

    public static void setPrintLog(boolean printLog) {
        events.add("setPrintLog " + printLog);
    }

    public static void setActivateInterval(Context context, int days) {
        events.add("setActivateInterval " + days);
    }

    public static void enableClip(boolean enable) {
        events.add("enableClip " + enable);
    }

    public static void enableMarketReferrer(boolean enable) {
        events.add("enableMarketReferrer " + enable);
    }

    public static void setPrivacyStatus(int status) {
        events.add("setPrivacyStatus " + status);
    }

    public static void logAction(String action) {
        events.add("logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        events.add("logAction " + action + " " + params);
    }

    public static void setOaid(String oaid) {
        events.add("setOaid " + oaid);
    }

    /** Reached by reflection from BaiduReporter.forwardPermissionResult. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        events.add("onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
