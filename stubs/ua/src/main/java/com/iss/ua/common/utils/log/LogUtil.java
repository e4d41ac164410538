// Stand-in for the outside UI framework com.iss.ua.common: log helper (second package of the framework).
package com.iss.ua.common.utils.log;

public class LogUtil {

    public static void debug(String... msgs) {
        com.iss.ua.common.util.log.LogUtil.debug(msgs);
    }

    public static void error(String... msgs) {
        com.iss.ua.common.util.log.LogUtil.error(msgs);
    }
}
