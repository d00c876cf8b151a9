// Stand-in for com.ldf.calendar.component.CalendarAttr (SuperCalendar library by ldf): the
// calendar's layout type.
package com.ldf.calendar.component;

public class CalendarAttr {

    /**
     * MONTH: each page is a month grid of six weeks (spelling as in the library's old API).
     */
    public enum CalendayType {
        MONTH
    }
}
