// Stand-in for NetEase Yidun captcha's listener.
package com.netease.nis.captcha;

public interface CaptchaListener {

    void onCaptchaShow();

    void onClose(Captcha.CloseType closeType);

    /** validate is empty when the check was not passed. */
    void onValidate(String result, String validate, String msg, String captchaType, String errorValidate);

    void onError(int errorCode, String errorMsg);
}
