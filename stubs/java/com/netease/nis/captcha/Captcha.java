// Stand-in for NetEase Yidun's behaviour captcha: no dialog; validate() answers the configured listener on
// the caller's thread as if the user had finished the check, passing `validateValue` ("" = not passed).
package com.netease.nis.captcha;

import android.text.TextUtils;

public class Captcha {

    public enum CloseType {
        USER_CLOSE, VERIFY_SUCCESS_CLOSE
    }

    /** The validate string the user's check produces; "" means the check was not passed. */
    public static volatile String validateValue = "";

    private static final Captcha INSTANCE = new Captcha();

    private volatile CaptchaConfiguration configuration;

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public void init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * This stub never calls onError, while the real captcha reports load and network failures
     * through it.
     */
    public void validate() {
        CaptchaListener listener = configuration.listener;
        String validate = validateValue;
        boolean passed = !TextUtils.isEmpty(validate);
        listener.onCaptchaShow();
        listener.onValidate(passed ? "true" : "false", validate, passed ? "验证成功" : "验证失败", "", "");
        listener.onClose(passed ? CloseType.VERIFY_SUCCESS_CLOSE : CloseType.USER_CLOSE);
    }

    /** No dialog to lay out again. */
    public void changeDialogLayout() {
    }

    public void destroy() {
        configuration = null;
    }
}
