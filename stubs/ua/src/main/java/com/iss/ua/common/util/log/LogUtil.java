// Stand-in for the outside UI framework com.iss.ua.common: log helper writing to android.util.Log.
package com.iss.ua.common.util.log;

import android.util.Log;

public class LogUtil {

    static final String TAG = "ua";

    public static void debug(String... msgs) {
        Log.d(TAG, join(msgs));
    }

    public static void info(String... msgs) {
        Log.i(TAG, join(msgs));
    }

    public static void error(String... msgs) {
        Log.e(TAG, join(msgs));
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** The parts joined by spaces. */
    static String join(String... msgs) {
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (String m : msgs) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(m);
            }
        }
        return sb.toString();
    }
}
