/*
 * Builds one display string from a job's addresses. Each address joins its non-empty city, region
 * and detail with single spaces, and addresses are joined by a full-width semicolon. A null
 * address list gives "".
 */
package com.rallevel.common.modules.metadata.ui;

import android.text.TextUtils;

import com.rallevel.common.entity.FullAddress;
import com.rallevel.common.entity.Job;

/**
 * 职位工作地址的显示文字: 每个地址为 "城市 区域 详细地址", 多个地址以 "；" 隔开
 */
public class JobAddressFormatter {

    public static String format(Job job) {
        StringBuilder text = new StringBuilder();
        if (job.fullAddresses == null) {
            return "";
        }
        for (FullAddress address : job.fullAddresses) {
            StringBuilder line = new StringBuilder();
            append(line, address.cityName);
            append(line, address.regionName);
            append(line, address.address);
            // An address whose three parts are all empty adds neither text nor a separator, e.g.
            // "A B", then an all-empty address, then "C" gives "A B；C".
            if (line.length() > 0) {
                if (text.length() > 0) {
                    text.append("；");
                }
                text.append(line);
            }
        }
        return text.toString();
    }

    private static void append(StringBuilder line, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(part);
        }
    }
}
