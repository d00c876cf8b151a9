// Stand-in for com.ldf.calendar.Utils (SuperCalendar library by ldf): dp conversion and the mark
// map that the day renderers read.
package com.ldf.calendar;

import android.content.Context;

import java.util.HashMap;

public class Utils {

    /**
     * Marks by date: key CalendarDate.toString() ("yyyy-M-d"), value a code the renderer reads.
     */
    private static HashMap<String, String> markData = new HashMap<>();

    public static int dpi2px(Context context, float dpi) {
        return (int) (dpi * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The mark map last set; empty until one is set.
     */
    public static HashMap<String, String> loadMarkData() {
        return markData;
    }

    public static void setMarkData(HashMap<String, String> data) {
        markData = data;
    }
}
