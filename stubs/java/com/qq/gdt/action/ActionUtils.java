// Stand-in for Tencent GDT's ActionUtils (standard events): records each call in GDTAction.events; sends nothing.
package com.qq.gdt.action;

public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        GDTAction.events.add("onRegister " + method + " " + success);
    }

    public static void onLogin(String method, boolean success) {
        GDTAction.events.add("onLogin " + method + " " + success);
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String paymentChannel, String currency, int value, boolean success) {
        GDTAction.events.add("onPurchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber
                + " " + paymentChannel + " " + currency + " " + value + " " + success);
    }

    public static void onCheckout(String contentType, String contentName, String contentId, int contentNumber,
                                  boolean isVirtualCurrency, String virtualCurrencyType, String currency, boolean success) {
        GDTAction.events.add("onCheckout " + contentType + " " + contentName + " " + contentId + " " + contentNumber
                + " " + isVirtualCurrency + " " + virtualCurrencyType + " " + currency + " " + success);
    }

    public static void onCreateRole(String roleName) {
        GDTAction.events.add("onCreateRole " + roleName);
    }

    public static void onUpdateLevel(int level) {
        GDTAction.events.add("onUpdateLevel " + level);
    }

    public static void onViewContent(String contentType, String contentName, String contentId) {
        GDTAction.events.add("onViewContent " + contentType + " " + contentName + " " + contentId);
    }
}
