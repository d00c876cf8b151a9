// Stand-in for com.ldf.calendar.view.Calendar (SuperCalendar library by ldf): one month page, a
// grid of six weeks (Sunday first, the library's default week) whose cells are drawn by the page's IDayRenderer. A tap on a
// day selects it and is reported to the OnSelectDateListener; a tap on a day of the month before
// or after also reports onSelectOtherMonth(-1 / 1) first.
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;

public class Calendar extends View {
    private static final int ROWS = 6;
    private static final int COLS = 7;

    private final OnSelectDateListener onSelectDateListener;
    private final int touchSlop;
    private IDayRenderer dayRenderer;
    /** The 1st of the month shown. */
    private CalendarDate seedDate;
    /** The dates of the 42 cells, row by row. */
    private final CalendarDate[] cells = new CalendarDate[ROWS * COLS];
    private float downX;
    private float downY;

    public Calendar(Context context, OnSelectDateListener onSelectDateListener) {
        super(context);
        this.onSelectDateListener = onSelectDateListener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDayRenderer(IDayRenderer dayRenderer) {
        this.dayRenderer = dayRenderer;
        invalidate();
    }

    /**
     * Shows the month of date.
     */
    public void showDate(CalendarDate date) {
        seedDate = new CalendarDate(date.getYear(), date.getMonth(), 1);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(date.getYear(), date.getMonth() - 1, 1);
        // Back to the Sunday on or before the 1st.
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new CalendarDate(c.get(java.util.Calendar.YEAR),
                    c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        invalidate();
    }

    /**
     * The 1st of the month this page shows.
     */
    public CalendarDate getSeedDate() {
        return seedDate;
    }

    private State stateOf(CalendarDate date) {
        int here = seedDate.getYear() * 12 + seedDate.getMonth();
        int there = date.getYear() * 12 + date.getMonth();
        if (there < here) {
            return State.PAST_MONTH;
        }
        if (there > here) {
            return State.NEXT_MONTH;
        }
        return date.equals(CalendarViewAdapter.loadSelectedDate()) ? State.SELECT : State.CURRENT_MONTH;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (seedDate == null || dayRenderer == null) {
            return;
        }
        float cellWidth = getWidth() / (float) COLS;
        float cellHeight = getHeight() / (float) ROWS;
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                CalendarDate date = cells[row * COLS + col];
                dayRenderer.drawDay(canvas, new Day(stateOf(date), date, row, col, cellWidth, cellHeight));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    performClick();
                    onClickCell(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onClickCell(float x, float y) {
        if (seedDate == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int col = Math.min(COLS - 1, (int) (x * COLS / getWidth()));
        int row = Math.min(ROWS - 1, (int) (y * ROWS / getHeight()));
        CalendarDate date = cells[row * COLS + col];
        State state = stateOf(date);
        CalendarViewAdapter.saveSelectedDate(date);
        invalidatePages();
        if (state == State.PAST_MONTH) {
            onSelectDateListener.onSelectOtherMonth(-1);
        } else if (state == State.NEXT_MONTH) {
            onSelectDateListener.onSelectOtherMonth(1);
        }
        onSelectDateListener.onSelectDate(date);
    }

    /**
     * Redraws this page and the other pages beside it (the selection moved).
     */
    private void invalidatePages() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof Calendar) {
                    parent.getChildAt(i).invalidate();
                }
            }
        }
        invalidate();
    }
}
