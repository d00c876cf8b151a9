// Stand-in for com.vondear.rxtools.RxTool (RxTools library): keeps the application Context for
// the static helpers and screens that have no Context of their own.
package com.vondear.rxtools;

import android.content.Context;

public class RxTool {

    private static Context context;

    /**
     * Called once at start-up (Application.onCreate); keeps the application Context.
     */
    public static void init(Context context) {
        RxTool.context = context.getApplicationContext();
    }

    /**
     * The Context given to init(); throws when init() has not run.
     */
    public static Context getContext() {
        if (context != null) {
            return context;
        }
        throw new NullPointerException("RxTool.init(context) has not been called");
    }
}
