// Stand-in for the carrier one-key-login service (本机号码认证, as wrapped by NetEase Yidun QuickLogin):
// knows the SIM's number only when a test sets `phoneNumber` (null = no number, one-key login unavailable).
// Token layout, which the backend stand-in reads back from /account/onekeyLogin:
//   token      (yd_token)    a fresh random UUID, one per onePass();
//   accessCode (yd_authcode) the phone number itself (the carrier would resolve it from the token).
package com.netease.nis.quicklogin;

import android.text.TextUtils;

import java.util.UUID;

public final class QuickLogin {

    /** The number of the SIM in the device; null when the carrier gives none. */
    public static volatile String phoneNumber;

    /** The pair the carrier hands out for one login. */
    public static final class OnePassResult {
        public final String token;
        public final String accessCode;

        OnePassResult(String token, String accessCode) {
            this.token = token;
            this.accessCode = accessCode;
        }
    }

    /** The masked number to show (e.g. 138****0000), or null when no number is available. */
    public static String prefetchMobileNumber() {
        String number = phoneNumber;
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    /** A one-off token and access code for the device's number, or null when no number is available. */
    public static OnePassResult onePass() {
        String number = phoneNumber;
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        return new OnePassResult(UUID.randomUUID().toString(), number);
    }
}
