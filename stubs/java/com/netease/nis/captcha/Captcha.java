// Stand-in for NetEase Yidun's behaviour captcha: no dialog; validate() answers the configured listener on
// the caller's thread as if the user had finished the check, passing `validateValue` ("" = not passed).
package com.netease.nis.captcha;

import android.text.TextUtils;

public class Captcha {

    public enum CloseType {
        USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE
    }

    /** The validate string the user's check produces; "" means the check was not passed. */
    public static volatile String validateValue = "";

    public static volatile int validateCount;
    public static volatile boolean destroyed;
    public static volatile int dialogLayoutChanges;

    private static final Captcha INSTANCE = new Captcha();

    private volatile CaptchaConfiguration configuration;

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public void init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        destroyed = false;
    }

    public void validate() {
        CaptchaConfiguration conf = configuration;
        if (conf == null || conf.listener == null) {
            return;
        }
        validateCount++;
        String validate = validateValue == null ? "" : validateValue;
        boolean passed = !TextUtils.isEmpty(validate);
        conf.listener.onCaptchaShow();
        conf.listener.onValidate(passed ? "true" : "false", validate, passed ? "验证成功" : "验证失败", "", "");
        conf.listener.onClose(passed ? CloseType.VERIFY_SUCCESS_CLOSE : CloseType.USER_CLOSE);
    }

    public void changeDialogLayout() {
        dialogLayoutChanges++;
    }

    public void destroy() {
        destroyed = true;
    }
}
