// Stand-in for NetEase Yidun captcha's configuration and its Builder: only the listener matters without a dialog.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {

    public final CaptchaListener listener;

    CaptchaConfiguration(CaptchaListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private CaptchaListener listener;

        /**
         * The id is dropped here, while the real builder needs it to load the configured captcha.
         */
        public Builder captchaId(String captchaId) {
            return this;
        }

        public Builder touchOutsideDisappear(boolean touchOutsideDisappear) {
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(listener);
        }
    }
}
