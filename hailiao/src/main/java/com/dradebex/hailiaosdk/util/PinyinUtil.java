package com.dradebex.hailiaosdk.util;

/** Initials of a name's pinyin, for matching what a user types against the first letters. */
public class PinyinUtil {
    public static String toInitials(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(PinyinConverter.getInstance().convert(String.valueOf(c)).charAt(0));
        }
        return sb.toString();
    }
}
