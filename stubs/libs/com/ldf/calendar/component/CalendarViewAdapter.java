// Stand-in for com.ldf.calendar.component.CalendarViewAdapter (SuperCalendar library by ldf): the
// PagerAdapter of MonthPager. Three Calendar pages are reused: pager position p uses page p % 3
// and shows the month (p - seed position) months from the seed month. The selected date (today
// at first) is kept for all pages.
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarViewAdapter extends PagerAdapter {
    private static CalendarDate selectedDate = new CalendarDate();

    private final ArrayList<Calendar> calendars = new ArrayList<>();
    /** The pager position each page currently stands at. */
    private final int[] pagePositions = new int[3];
    /** Month shown at seedPosition. */
    private CalendarDate seedDate;
    private int seedPosition = MonthPager.CURRENT_DAY_INDEX;
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.CalendayType calendarType, IDayRenderer dayView) {
        saveSelectedDate(new CalendarDate());
        seedDate = new CalendarDate();
        for (int i = 0; i < 3; i++) {
            calendars.add(new Calendar(context, onSelectDateListener));
            pagePositions[i] = -1;
        }
        setCustomDayRenderer(dayView);
    }

    public static void saveSelectedDate(CalendarDate date) {
        selectedDate = date;
    }

    public static CalendarDate loadSelectedDate() {
        return selectedDate;
    }

    private CalendarDate monthAt(int position) {
        int months = seedDate.getYear() * 12 + (seedDate.getMonth() - 1) + (position - seedPosition);
        return new CalendarDate(Math.floorDiv(months, 12), Math.floorMod(months, 12) + 1, 1);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A pager that is already laid out fills positions 0 and 1 as soon as the adapter is set,
        // before setCurrentItem moves it near CURRENT_DAY_INDEX. They get no page, so that no page
        // stands at two live positions at once.
        if (position < calendars.size() - 1) {
            return null;
        }
        Calendar calendar = calendars.get(position % calendars.size());
        calendar.showDate(monthAt(position));
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        // Fresh layout params, so that the pager takes the page's new position.
        container.addView(calendar, new ViewPager.LayoutParams());
        pagePositions[position % calendars.size()] = position;
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null) {
            return;
        }
        // The page may already stand at another position (reused); then it stays.
        if (pagePositions[position % calendars.size()] == position) {
            container.removeView((View) object);
            pagePositions[position % calendars.size()] = -1;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }

    public ArrayList<Calendar> getPagers() {
        return calendars;
    }

    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
        invalidateCurrentCalendar();
    }

    /**
     * Redraws the pages (marks or selection changed).
     */
    public void invalidateCurrentCalendar() {
        for (Calendar calendar : calendars) {
            calendar.invalidate();
        }
    }

    /**
     * Selects date and shows its month on the current page, with the months around it beside.
     */
    public void notifyDataChanged(CalendarDate date) {
        saveSelectedDate(date);
        seedDate = date;
        seedPosition = currentPosition;
        for (int i = 0; i < calendars.size(); i++) {
            if (pagePositions[i] >= 0) {
                calendars.get(i).showDate(monthAt(pagePositions[i]));
            }
        }
        invalidateCurrentCalendar();
    }

    /**
     * The first page draws with dayRenderer, the others with copies of it.
     */
    public void setCustomDayRenderer(IDayRenderer dayRenderer) {
        calendars.get(0).setDayRenderer(dayRenderer);
        for (int i = 1; i < calendars.size(); i++) {
            calendars.get(i).setDayRenderer(dayRenderer.copy());
        }
    }
}
