/*
 * Masks an account string for display, with separate rules for short strings and for strings of
 * eleven or more characters.
 */
package com.ja.sdk.core.util;

import android.text.TextUtils;

public class MaskUtil {

    /**
     * Hides the middle of an account for display. Eleven characters or more (a phone number)
     * keep the first 3 and last 4: 13812345678 gives 138****5678. Shorter ones keep the first and
     * last character; one or two characters are returned as they are.
     */
    public static String mask(String text) {
        if (TextUtils.isEmpty(text) || text.length() <= 2) {
            return text;
        }
        int length = text.length();
        if (length >= 11) {
            return text.substring(0, 3) + "****" + text.substring(length - 4);
        }
        // Strings of 3 to 10 characters keep their first and last character and star everything
        // between. For example, "alice" becomes "a***e" and "abc" becomes "a*c".
        StringBuilder builder = new StringBuilder().append(text.charAt(0));
        for (int i = 1; i < length - 1; i++) {
            builder.append('*');
        }
        return builder.append(text.charAt(length - 1)).toString();
    }
}
