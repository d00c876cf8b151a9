/*
 * Renders one day cell of the calendar. On each refresh it sets the label first: 今 with the today
 * background when the date equals the stored today value, otherwise the day number. It then sets
 * the selected background and text colour from the cell's state, and lets DayView finish last.
 * Views are looked up once per instance, so copy builds a new instance with its own views instead
 * of sharing these.
 */
package com.dalvetro.jimmyenglish.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.dalvetro.jimmyenglish.R;

/**
 * Focus day cell (layout custom_day_focus): the selected day stands out on the selected
 * background, today on the today background; no score marks are drawn.
 */
public class ThemeDayView extends DayView {
    /**
     * Built once, when the cell is made, and compared with equals against each date the cell is
     * given.
     */
    private final CalendarDate today = new CalendarDate();

    /**
     * Looked up after super(context, layoutResource) has inflated the layout into this view.
     */
    private TextView dateTv = findViewById(R.id.date);
    private View selectedBackground = findViewById(R.id.selected_background);
    private View todayBackground = findViewById(R.id.today_background);

    public ThemeDayView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent() {
        // Label before colour: renderSelect only recolours, so whatever text is set here takes the
        // colour of the state.
        renderToday(day.getDate());
        renderSelect(day.getState());
        super.refreshContent();
    }

    //选中的日期白字,其他月份浅灰,本月深色
    private void renderSelect(State state) {
        if (state == State.SELECT) {
            selectedBackground.setVisibility(VISIBLE);
            dateTv.setTextColor(Color.WHITE);
        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
            selectedBackground.setVisibility(GONE);
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
        } else {
            selectedBackground.setVisibility(GONE);
            dateTv.setTextColor(Color.parseColor("#111111"));
        }
    }

    //今天显示"今"
    private void renderToday(CalendarDate date) {
        // A null date leaves the text and the today background as they were.
        if (date != null) {
            if (date.equals(today)) {
                dateTv.setText("今");
                todayBackground.setVisibility(VISIBLE);
            } else {
                dateTv.setText("" + date.day);
                todayBackground.setVisibility(GONE);
            }
        }
    }

    @Override
    public IDayRenderer copy() {
        return new ThemeDayView(context, layoutResource);
    }
}
