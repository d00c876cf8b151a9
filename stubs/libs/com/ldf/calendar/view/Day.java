// Stand-in for com.ldf.calendar.view.Day (SuperCalendar library by ldf): one cell of a month page
// as handed to the renderer.
package com.ldf.calendar.view;

import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;

public class Day {
    private final State state;
    private final CalendarDate date;
    /** Row (0-5) and column (0-6, Sunday first) of the cell. */
    final int posRow;
    final int posCol;
    /** Size of one cell on the page, in px. */
    final float cellWidth;
    final float cellHeight;

    Day(State state, CalendarDate date, int posRow, int posCol, float cellWidth, float cellHeight) {
        this.state = state;
        this.date = date;
        this.posRow = posRow;
        this.posCol = posCol;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    public CalendarDate getDate() {
        return date;
    }

    public State getState() {
        return state;
    }
}
