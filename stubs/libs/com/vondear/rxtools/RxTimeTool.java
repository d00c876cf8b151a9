// Stand-in for com.vondear.rxtools.RxTimeTool (RxTools library): current time as text.
package com.vondear.rxtools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RxTimeTool {

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
