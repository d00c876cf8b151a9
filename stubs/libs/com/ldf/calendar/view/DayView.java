// Stand-in for com.ldf.calendar.view.DayView (SuperCalendar library by ldf): a day-cell renderer
// built from a layout. The layout is inflated into this view by the constructor; for each cell
// drawDay sets day, calls refreshContent() (which subclasses override to set up their views, then
// call super) and draws the view at the cell.
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ldf.calendar.interf.IDayRenderer;

public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected Day day;
    protected Context context;
    protected int layoutResource;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /**
     * Measures and lays the view out at the size of the cell being drawn.
     */
    @Override
    public void refreshContent() {
        int w = (int) day.cellWidth;
        int h = (int) day.cellHeight;
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void drawDay(Canvas canvas, Day day) {
        this.day = day;
        refreshContent();
        int saved = canvas.save();
        canvas.translate(day.posCol * day.cellWidth, day.posRow * day.cellHeight);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}
