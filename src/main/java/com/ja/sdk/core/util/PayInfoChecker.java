/*
 * Validates the required fields of a pay request in a fixed order and reports only the first one
 * that fails.
 */
package com.ja.sdk.core.util;

import android.text.TextUtils;

import com.ja.library.data.api.PayInfo;

/**
 * Checks the PayInfo a game hands to JASDK.pay.
 */
public class PayInfoChecker {

    /**
     * @return the name of the first missing or invalid field, "" when the info can be paid.
     */
    public static String check(PayInfo payInfo) {
        // The order of the checks decides which field is named. For example, with an empty
        // gameOrderId and money 0 the result is "gameOrderId". Callers test for success by
        // comparing the result with "".
        if (payInfo == null) {
            return "payInfo";
        }
        if (TextUtils.isEmpty(payInfo.gameOrderId)) {
            return "gameOrderId";
        }
        // Zero and negative amounts are both rejected.
        if (payInfo.money <= 0) {
            return "money";
        }
        if (TextUtils.isEmpty(payInfo.productId)) {
            return "productId";
        }
        if (TextUtils.isEmpty(payInfo.productName)) {
            return "productName";
        }
        if (TextUtils.isEmpty(payInfo.serverId)) {
            return "serverId";
        }
        if (TextUtils.isEmpty(payInfo.roleId)) {
            return "roleId";
        }
        if (TextUtils.isEmpty(payInfo.roleName)) {
            return "roleName";
        }
        return "";
    }
}
