/*
 * Input filter that drops surrogate and other-symbol characters through keep, and stops adding
 * characters once the room left under maxLength is used up.
 */
package com.rallevel.common.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 文本输入过滤: 去掉表情等符号字符(代理对和 "其他符号" 类字符), 可限制最大长度
 */
public class TextInputFilter implements InputFilter {
    private final int maxLength;

    /** 不限长度 */
    public TextInputFilter() {
        this(Integer.MAX_VALUE);
    }

    public TextInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * 输入字符 c 保留为哪个字符, 0 为去掉
     */
    protected char keep(char c) {
        int type = Character.getType(c);
        return type == Character.SURROGATE || type == Character.OTHER_SYMBOL ? 0 : c;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room is the limit minus the text that stays. Example: a limit of 10 and 8 existing
        // characters, 2 of them replaced, leaves 6 kept and a room of 4.
        int room = maxLength - (dest.length() - (dend - dstart));
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end && kept.length() < room; i++) {
            char c = keep(source.charAt(i));
            if (c != 0) {
                kept.append(c);
            }
        }
        // Returning null accepts the input as typed, which keeps its spans.
        if (kept.toString().equals(source.subSequence(start, end).toString())) {
            return null;
        }
        return kept.toString();
    }
}
