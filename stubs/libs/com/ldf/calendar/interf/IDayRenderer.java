// Stand-in for com.ldf.calendar.interf.IDayRenderer (SuperCalendar library by ldf): what draws one
// day cell of a month page.
package com.ldf.calendar.interf;

import android.graphics.Canvas;

import com.ldf.calendar.view.Day;

public interface IDayRenderer {

    /**
     * Brings the cell's views up to date for the day being drawn.
     */
    void refreshContent();

    /**
     * Draws the cell of day at its row and column of the page.
     */
    void drawDay(Canvas canvas, Day day);

    /**
     * A new renderer like this one (each page needs its own).
     */
    IDayRenderer copy();
}
