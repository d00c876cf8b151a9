package com.dalvetro.jimmyenglish.utils;

/**
 * Drops a repeated tap: a second tap within the interval of the last accepted one (anywhere in
 * the app) counts as a double click.
 */
public class ClickUtils {
    private static final long INTERVAL = 500;

    private static long lastClickTime = 0;

    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
