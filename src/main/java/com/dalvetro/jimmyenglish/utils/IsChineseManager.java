package com.dalvetro.jimmyenglish.utils;

/**
 * 鉴别中文的类: tells whether a text contains Chinese characters, e.g. to pick the Chinese
 * recording "3-猫.mp3" out of a course's voice files.
 */
public class IsChineseManager {

    public IsChineseManager() {
    }

    /**
     * True when at least one character of s is a Chinese (CJK) ideograph.
     */
    public boolean isChinese(String s) {
        for (int i = 0; i < s.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(s.charAt(i));
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS) {
                return true;
            }
        }
        return false;
    }
}
