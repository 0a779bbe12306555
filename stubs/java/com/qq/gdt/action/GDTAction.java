// Stand-in for Tencent GDT's action-report SDK: records each call (and ActionUtils') in `events`; sends nothing.
package com.qq.gdt.action;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GDTAction {

    /** Every GDTAction / ActionUtils call as "method args", oldest first, e.g. "onLogin 1001 true". */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        events.add("init " + userActionSetId + " " + appSecretKey);
    }

    public static void start() {
        events.add("start");
    }

    public static void logAction(String action) {
        events.add("logAction " + action);
    }

    /** Asks the controller once, as the SDK would before reading identifiers. */
    public static void setPrivateController(PrivateController controller) {
        events.add("setPrivateController " + controller.isCanUsePhoneState() + " " + controller.getDevImei());
    }
}
