// Stand-in for NetEase Yidun captcha's configuration and its Builder.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {

    public final String captchaId;
    public final boolean touchOutsideDisappear;
    public final CaptchaListener listener;
    public final Context context;

    CaptchaConfiguration(Builder builder, Context context) {
        this.captchaId = builder.captchaId;
        this.touchOutsideDisappear = builder.touchOutsideDisappear;
        this.listener = builder.listener;
        this.context = context;
    }

    public static class Builder {
        private String captchaId;
        private boolean touchOutsideDisappear = true;
        private CaptchaListener listener;

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId;
            return this;
        }

        public Builder touchOutsideDisappear(boolean touchOutsideDisappear) {
            this.touchOutsideDisappear = touchOutsideDisappear;
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(this, context);
        }
    }
}
