// Stand-in for ByteDance's Hume channel reader: the channel written into the package, settable by a test.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    /** The channel the package carries; null (none) by default. */
    public static volatile String channel;

    /**
     * The context is ignored here, while the Hume reader uses it to find and read the installed
     * package.
     */
    public static String getChannel(Context context) {
        return channel;
    }
}
