// Stand-in for Kuaishou's TurboHelper channel reader: the channel written into the package, settable by a test.
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {

    /** The channel the package carries; null (none) by default. */
    public static volatile String channel;

    /**
     * The context is ignored here, while the TurboHelper reader uses it to find and read the
     * installed package.
     */
    public static String getChannel(Context context) {
        return channel;
    }
}
