// Stand-in for com.ldf.calendar.component.State (SuperCalendar library by ldf): the state of a day
// cell when it is drawn.
package com.ldf.calendar.component;

public enum State {
    /** A day of the month the page shows. */
    CURRENT_MONTH,
    /** A day of the month before, filling the first week. */
    PAST_MONTH,
    /** A day of the month after, filling the last weeks. */
    NEXT_MONTH,
    /** The selected day (of the month the page shows). */
    SELECT
}
