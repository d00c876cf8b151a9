// Stand-in for com.ldf.calendar.model.CalendarDate (SuperCalendar library by ldf): a calendar day,
// month 1-12.
package com.ldf.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Plain public fields; the no-argument constructor reads today from java.util.Calendar, adding one
 * to its 0-based month.
 */
public class CalendarDate implements Serializable {
    public int year;
    public int month;
    public int day;

    /**
     * Today.
     */
    public CalendarDate() {
        Calendar c = Calendar.getInstance();
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH) + 1;
        this.day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * "year-month-day" without zero padding, e.g. "2018-3-5".
     */
    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }

    public boolean equals(CalendarDate date) {
        return date != null && year == date.year && month == date.month && day == date.day;
    }
}
