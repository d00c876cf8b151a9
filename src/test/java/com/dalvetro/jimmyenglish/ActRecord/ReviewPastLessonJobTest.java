/*
 * Walks the Record tab's calendar back one month and taps a day seeded with a download and a
 * two-star score. It checks that the review screen shows DAY 1 and has cached the server's score
 * under WebScorecourse1. After going back, the test moves the calendar to today and taps today,
 * expecting the Today tab to replace the Record tab. Each screen change is awaited with host.until
 * or host.settle. The month page is looked up again after the jump because each month has its own
 * pager child.
 */
package com.dalvetro.jimmyenglish.ActRecord;

import android.view.View;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.ActToday.TodayFragment;
import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 4, review a past lesson: the Record tab's calendar shows last month's studied day; tapping it
 * opens that day's lesson for review; back on the calendar, tapping today goes to the Today tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReviewPastLessonJobTest {

    @Test
    public void aStudiedDayOpensItsLessonAndTodayGoesBackToTheTodayTab() {
        final AppHost host = new AppHost();
        final HomeActivity home = Journey.start(host);
        // On the 2nd of last month the user got DAY 1 and finished it with two stars.
        final Calendar studied = Calendar.getInstance();
        // This builds the same date as CalendarMarksTest.day(2): the 2nd of last month at ten in
        // the morning.
        studied.add(Calendar.MONTH, -1);
        studied.set(Calendar.DAY_OF_MONTH, 2);
        studied.set(Calendar.HOUR_OF_DAY, 10);
        // This is the same call CalendarMarksTest.study makes for a download; together with the
        // score, it gives the day a downloaded and finished lesson.
        ServerCalls.callAt(studied, "code", "1031", "userId", WebAccess.userId, "courseCode", "course1");
        ServerCalls.score(studied, WebAccess.userId, "course1", "75", "2", "360", "80", "cat,dog");

        Journey.tab(host, home, R.id.home_record__icon, RecordFragment.class);
        home.findViewById(R.id.record_calendar).performClick();
        host.settle(10000, 300);
        home.findViewById(R.id.last_month).performClick();
        // Calendar.MONTH counts from 0 but the header shows 1 to 12, so March (2) is compared as
        // "3".
        final int month = studied.get(Calendar.MONTH) + 1;
        // The wait needs both conditions: exactly one score in CalendarFragment.scoreList and last
        // month in the header, so the page read next belongs to last month and has its data
        // loaded.
        host.until("last month's scores", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return CalendarFragment.scoreList.size() == 1
                        && ("" + month).equals(((TextView) home.findViewById(R.id.show_month_view)).getText().toString());
            }
        });
        host.settle(10000, 300);

        // Journey.page returns null when no pager child shows that month, hence the assertNotNull
        // before the tap.
        View page = Journey.page(home.findViewById(R.id.calendar_view), studied);
        assertNotNull("last month's page", page);
        Journey.tapDay(page, studied);
        host.until("the review of the day", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return host.top() instanceof CalendarLearnedActivity;
            }
        });
        host.settle(20000, 500);
        CalendarLearnedActivity review = (CalendarLearnedActivity) host.top();
        assertTrue(AppHost.texts(review).toString(), AppHost.texts(review).contains("DAY 1"));
        // A finished day: test and score are open, and the day's result came from the server (1027).
        assertEquals("", review.findViewById(R.id.today_btn_test).getTag());
        // This is a substring match on the raw JSON text, so it holds only while the star is
        // stored as the quoted string "2".
        assertTrue(SharedPrefsStrListUtil.getStringValue(review, "WebScorecourse1", "").contains("\"star\":\"2\""));

        review.findViewById(R.id.calendar_learned_btnBack).performClick();
        host.until("back on the calendar", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return host.top() == home;
            }
        });
        // After the review is closed, the shared PublicManager.nowDayClass holds 1.
        assertEquals(1, PublicManager.nowDayClass);

        // back_today_button moves the calendar to the current month; today's page is looked up
        // only after this and a settle.
        home.findViewById(R.id.back_today_button).performClick();
        host.settle(5000, 300);
        Calendar today = Calendar.getInstance();
        Journey.tapDay(Journey.page(home.findViewById(R.id.calendar_view), today), today);
        host.settle(5000, 300);
        assertNotNull("the Today tab", Journey.shown(home, TodayFragment.class));
        // The Record tab must be hidden as well, not merely joined by the Today tab.
        assertFalse(Journey.shown(home, RecordFragment.class) != null);
    }
}
