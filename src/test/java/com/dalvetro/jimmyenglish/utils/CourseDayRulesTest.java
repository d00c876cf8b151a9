package com.dalvetro.jimmyenglish.utils;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The course day: "courseDate" holds one date per course day (its length is the day, the
 * position of a date the course of that day), kept by WebAccess at login (saveCourseDate), on a
 * new install from the server's progress (saveSomething3) and for a returning user
 * (saveSomething4).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDayRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private WebAccess web;

    /** Noon of a day in January 2020 (the 6th is a Monday), in seconds, as the server sends times. */
    static String day(int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2020, Calendar.JANUARY, dayOfMonth, 12, 0, 0);
        return "" + c.getTimeInMillis() / 1000;
    }

    static final String FILLER = "19701212";

    @Before
    public void setUp() {
        web = new WebAccess(context);
        PublicManager.nowDayClass = 1;
    }

    List<String> courseDate() {
        return new ListDataSave(context).getDataList("courseDate");
    }

    void courseDate(String... dates) {
        new ListDataSave(context).setDataList("courseDate", Arrays.asList(dates));
    }

    void assertDay(int day) {
        assertEquals(day, PublicManager.nowDayClass);
        assertEquals(day, SharedPrefsStrListUtil.getIntValue(context, "nowDayCourse", 0));
    }

    @Test
    public void eachNewDateOfLoginIsTheNextCourseDayUpToTheLastCourse() {
        web.saveCourseDate(day(6));
        assertEquals(Arrays.asList("20200106"), courseDate());
        assertDay(1);
        web.saveCourseDate(day(6));
        assertDay(1);
        web.saveCourseDate(day(7));
        assertEquals(Arrays.asList("20200106", "20200107"), courseDate());
        assertDay(2);
        SharedPrefsStrListUtil.putStringValue(context, "WebAllCourseNum", "2");
        web.saveCourseDate(day(8));
        assertEquals(2, courseDate().size());
        assertDay(2);
    }

    @Test
    public void aNewInstallTakesTheDayFromTheServersProgress() {
        // course 3 fetched today: day 3, its step kept
        WebAccess.WebTime = day(10);
        web.saveSomething3("course3", "2", day(10), true);
        assertEquals(Arrays.asList(FILLER, FILLER, "20200110"), courseDate());
        assertDay(3);
        assertEquals("2", SharedPrefsStrListUtil.getStringValue(context, "3Level", "0"));
        // course 3 fetched before today: today is day 4
        WebAccess.WebTime = day(11);
        web.saveSomething3("course3", "4", day(10), true);
        assertEquals(4, courseDate().size());
        assertDay(4);
        assertEquals("0", SharedPrefsStrListUtil.getStringValue(context, "4Level", "0"));
        // at the last course the day stays
        SharedPrefsStrListUtil.putStringValue(context, "WebAllCourseNum", "3");
        web.saveSomething3("course3", "4", day(10), true);
        assertEquals("课程还在持续更新中,敬请期待", ShadowToast.getTextOfLatestToast());
        assertEquals(4, courseDate().size());
        assertDay(3);
    }

    @Test
    public void aReturningUsersDatesGrowToTheServersCourseDay() {
        // today is in the list already (saveCourseDate at login); course 2 was fetched yesterday
        courseDate("20200106", "20200107", "20200108");
        WebAccess.WebTime = day(8);
        web.saveSomething4("course2", "5", day(7), true);
        assertEquals(3, courseDate().size());
        assertDay(3);
        // course 3 was fetched today on another phone: today is day 3 and the last date is today's
        courseDate("20200106", "20200107");
        web.saveSomething4("course3", "1", day(8), true);
        assertEquals(Arrays.asList("20200106", "20200107", "20200108"), courseDate());
        assertDay(3);
        assertEquals("1", SharedPrefsStrListUtil.getStringValue(context, "3Level", "0"));
        // course 4 was fetched yesterday on another phone: today is day 5, at the fifth date
        courseDate("20200106", "20200107", "20200108");
        WebAccess.WebTime = day(9);
        web.saveSomething4("course4", "5", day(8), true);
        assertEquals(5, courseDate().size());
        assertEquals("20200109", courseDate().get(4));
        assertDay(5);
    }
}
