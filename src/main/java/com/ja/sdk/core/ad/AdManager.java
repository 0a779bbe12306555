/*
 * Lazily created singleton guarded by a synchronized getInstance. The application and channel stay
 * null until init and setChannel are called.
 */
package com.ja.sdk.core.ad;

import android.app.Application;

/**
 * Holds the application and the ad channel set in JASDK.init.
 */
public class AdManager {

    public static AdManager instance;

    public Application application;
    public String channel;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
