// Stand-in for com.vondear.rxtools.RxSPTool (RxTools library): SharedPreferences helper.
package com.vondear.rxtools;

import android.content.Context;

public class RxSPTool {

    private static final String FILE_NAME = "RxSPTool";

    /**
     * Stores a string under key in the library's own preferences file.
     */
    public static void putContent(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
