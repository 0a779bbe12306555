// Stand-in for the phone makers' OAID service (MSA 移动安全联盟 identifier SDK): the device's OAID, set by a
// test; null when the device gives none. (Deliberately not com.bun.miitmdid.interfaces.IIdentifierListener.)
package com.bun.miitmdid.core;

import android.content.Context;

public final class OaidService {

    /** The device's OAID; null when the device has none or does not support the service. */
    public static volatile String oaid;

    /**
     * The context is ignored and the answer comes back at once, while the MSA SDK reports the OAID
     * asynchronously.
     */
    public static String getOaid(Context context) {
        return oaid;
    }
}
