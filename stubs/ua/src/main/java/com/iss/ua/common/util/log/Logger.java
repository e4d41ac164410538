// Stand-in for the outside UI framework com.iss.ua.common: log helper writing to android.util.Log.
package com.iss.ua.common.util.log;

import android.util.Log;

public class Logger {

    public static void debug(String... msgs) {
        LogUtil.debug(msgs);
    }

    /** Logs under the caller's own tag. */
    public static void debug(String tag, String... msgs) {
        Log.d(tag, LogUtil.join(msgs));
    }

    public static void info(String... msgs) {
        LogUtil.info(msgs);
    }

    public static void error(String... msgs) {
        LogUtil.error(msgs);
    }

    public static void error(Throwable e) {
        LogUtil.error(e);
    }
}
