// Stand-in for com.iflytek.sunflower.FlowerCollector (iFlytek analytics): records nothing.
package com.iflytek.sunflower;

import android.content.Context;

/**
 * Every call ignores its argument here.
 */
public class FlowerCollector {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
