package com.dalvetro.jimmyenglish.utils;

import android.util.Log;

/**
 * Logging for the whole app: a thin wrapper over Log.i with one switch for release builds.
 */
public class LogUtils {
    /** Set to false to silence the app's logging. */
    private static final boolean isDebug = true;

    private static final String TAG = "JimmyEnglish";

    /** Log.i cuts messages at about 4000 characters; longer ones (server replies) go in pieces. */
    private static final int MAX_LEN = 3000;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (!isDebug) {
            return;
        }
        if (msg == null) {
            msg = "null";
        }
        if (msg.length() <= MAX_LEN) {
            Log.i(tag, msg);
            return;
        }
        for (int start = 0; start < msg.length(); start += MAX_LEN) {
            Log.i(tag, msg.substring(start, Math.min(msg.length(), start + MAX_LEN)));
        }
    }
}
