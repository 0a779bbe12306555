// Stand-in for Tencent VasDolly's channel reader: the channel written into the package, settable by a test.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    /** The channel the package carries; null (none) by default. */
    public static volatile String channel;

    /**
     * The context is ignored here, while VasDolly uses it to find and read the installed package
     * and its channel.
     */
    public static String getChannel(Context context) {
        return channel;
    }
}
