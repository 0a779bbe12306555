/*
 * Reads the OAID synchronously through OaidService using the application context, logs it, and
 * calls the listener on the same thread with null turned into an empty string. A null listener
 * only skips the callback.
 */
package com.ja.library.utils.oaid;

import android.app.Activity;

import com.bun.miitmdid.core.OaidService;
import com.ja.sdk.vdaoyb.util.Logger;

/**
 * Asks the phone maker's OAID service for the device's id.
 */
public class OaidManager {

    public static void getOaid(Activity activity, OaidListener listener) {
        String id = OaidService.getOaid(activity.getApplicationContext());
        Logger.debugLog("OaidManager oaid = " + id);
        if (listener != null) {
            listener.onGetOaid(id == null ? "" : id);
        }
    }
}
