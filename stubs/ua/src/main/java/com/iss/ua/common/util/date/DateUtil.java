// Stand-in for the outside UI framework com.iss.ua.common: date formatting.
package com.iss.ua.common.util.date;

import com.iss.ua.common.util.log.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The date as "yyyy-MM-dd HH:mm:ss". */
    public static String format(Date date) {
        return format(date, DEFAULT_FORMAT);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Rewrites a date string from one pattern to another, e.g. ("2024-05-01", "yyyy-MM-dd",
     * "MM.dd") gives "05.01". A string that does not parse is returned as it is.
     */
    public static String convert(String date, String fromPattern, String toPattern) {
        if (date == null) {
            return "";
        }
        try {
            Date d = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date);
            return format(d, toPattern);
        } catch (ParseException e) {
            LogUtil.error(e);
            return date;
        }
    }
}
