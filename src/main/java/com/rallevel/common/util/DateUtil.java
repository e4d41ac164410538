/*
 * Static date helpers that use Locale.CHINA. format writes a Date with a pattern. convertFormat
 * parses a string with one pattern and passes the result to format with another.
 */
package com.rallevel.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化与日期字符串格式转换
 */
public class DateUtil {

    public static String format(Date date, String pattern) {
        // A new formatter is built on each call, so no instance is shared between calls or
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 把 fromPattern 格式的日期字符串转为 toPattern 格式, 如 ("2016-05-03", "yyyy-MM-dd", "MM.dd") 得 "05.03";
     * 为空或无法解析时原样返回
     */
    public static String convertFormat(String value, String fromPattern, String toPattern) {
        if (value == null || value.length() == 0) {
            return value;
        }
        try {
            return format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(value), toPattern);
        } catch (ParseException e) {
            return value;
        }
    }
}
