/*
 * Input filter, capped at 18 characters, whose keep method returns digits and A-Z unchanged,
 * upper-cases a-z and returns 0 for every other character.
 */
package com.rallevel.common.util;

import com.rallevel.common.filter.TextInputFilter;

/**
 * 营业执照号(统一社会信用代码)输入: 只留字母和数字, 字母转大写, 最多 18 位
 */
public class LicenseInputFilter extends TextInputFilter {

    public LicenseInputFilter() {
        super(18);
    }

    @Override
    protected char keep(char c) {
        if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')) {
            return c;
        }
        return c >= 'a' && c <= 'z' ? Character.toUpperCase(c) : 0;
    }
}
