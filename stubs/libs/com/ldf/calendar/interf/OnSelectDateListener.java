// Stand-in for com.ldf.calendar.interf.OnSelectDateListener (SuperCalendar library by ldf): taps
// on day cells.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {

    /**
     * A day was tapped (after onSelectOtherMonth when it belongs to a neighbour month).
     */
    void onSelectDate(CalendarDate date);

    /**
     * A day of the month before (-1) or after (1) was tapped.
     */
    void onSelectOtherMonth(int offset);
}
