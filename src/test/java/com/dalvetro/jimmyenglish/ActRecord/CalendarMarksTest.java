package com.dalvetro.jimmyenglish.ActRecord;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/**
 * The calendar's month marks, as drawn: the stars of a finished day (grey for none), the green
 * check-in dot, the orange dot of a day only downloaded, nothing on a day without study.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarMarksTest {

    @Test
    public void eachDayOfTheMonthShowsItsStarsCheckInAndDownload() {
        final AppHost host = new AppHost();
        final HomeActivity home = Journey.start(host);
        String me = WebAccess.userId;
        // Last month, one course a day from the 3rd on.
        study(me, 3, "course1", "0", false, false);
        study(me, 4, "course2", "1", false, false);
        study(me, 5, "course3", "3", true, false);
        study(me, 6, "course4", "0", true, false);
        study(me, 7, "course5", null, false, true);
        study(me, 8, "course6", "2", false, true);

        Journey.tab(host, home, R.id.home_record__icon, RecordFragment.class);
        home.findViewById(R.id.record_calendar).performClick();
        host.settle(10000, 300);
        home.findViewById(R.id.last_month).performClick();
        final String month = "" + (day(1).get(Calendar.MONTH) + 1);
        host.until("last month's marks", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return CalendarFragment.downloadList.size() == 2
                        && month.equals(((TextView) home.findViewById(R.id.show_month_view)).getText().toString());
            }
        });
        host.settle(10000, 300);
        View page = Journey.page(home.findViewById(R.id.calendar_view), day(1));
        Bitmap drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(drawn));

        assertEquals("0 stars", marks(page, drawn, day(3)));
        assertEquals("1 stars", marks(page, drawn, day(4)));
        assertEquals("3 stars, checked in", marks(page, drawn, day(5)));
        assertEquals("0 stars, checked in", marks(page, drawn, day(6)));
        assertEquals("downloaded", marks(page, drawn, day(7)));
        assertEquals("2 stars", marks(page, drawn, day(8)));
        assertEquals("", marks(page, drawn, day(9)));

        // The 4th tapped: a selected day shows no marks, not even the grey star of the 3rd (one
        // cell view draws the days in turn, the 4th right after the 3rd).
        Journey.tapDay(page, day(4));
        host.settle(10000, 300);
        drawn = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(drawn));
        assertEquals("0 stars", marks(page, drawn, day(3)));
        assertEquals("", marks(page, drawn, day(4)));
    }

    /** The day of last month, at ten in the morning. */
    static Calendar day(int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        c.set(Calendar.HOUR_OF_DAY, 10);
        return c;
    }

    /** On that day the course was downloaded and / or finished with star stars, and checked in. */
    static void study(String userId, int dayOfMonth, String course, String star, boolean checkIn, boolean download) {
        Calendar when = day(dayOfMonth);
        if (download) {
            ServerCalls.callAt(when, "code", "1031", "userId", userId, "courseCode", course);
        }
        if (star != null) {
            ServerCalls.score(when, userId, course, "60", star, "300", "70", "");
        }
        if (checkIn) {
            ServerCalls.callAt(when, "code", "1021", "userId", userId, "courseCode", course);
        }
    }

    /**
     * What the day's cell shows: "N stars" (0 = the grey star), ", checked in" (green dot), or
     * "downloaded" (orange dot). Read from the pixels where custom_day puts its four star slots
     * (bottom centre, 10dp each) and its dots (top left).
     */
    static String marks(View page, Bitmap drawn, Calendar day) {
        float dp = page.getResources().getDisplayMetrics().density;
        float[] centre = Journey.cell(page, day);
        float bottom = centre[1] + page.getHeight() / 12f;
        float top = centre[1] - page.getHeight() / 12f;
        float left = centre[0] - page.getWidth() / 14f;
        StringBuilder out = new StringBuilder();
        int stars = 0;
        for (int k = 1; k <= 3; k++) {
            if (isYellow(drawn.getPixel((int) (centre[0] - 15 * dp + 10 * dp * k), (int) (bottom - 5 * dp)))) {
                stars++;
            }
        }
        boolean grey = isGrey(drawn.getPixel((int) (centre[0] - 15 * dp), (int) (bottom - 5 * dp)));
        if (stars > 0 || grey) {
            out.append(stars).append(" stars");
        }
        int dot = drawn.getPixel((int) (left + 8 * dp), (int) (top + 8 * dp));
        if (Color.green(dot) > Color.red(dot) + 40) {
            out.append(out.length() > 0 ? ", " : "").append("checked in");
        } else if (Color.red(dot) > Color.blue(dot) + 100 && Color.green(dot) < 200) {
            out.append(out.length() > 0 ? ", " : "").append("downloaded");
        }
        return out.toString();
    }

    static boolean isYellow(int c) {
        return Color.red(c) > 200 && Color.green(c) > 140 && Color.blue(c) < 100;
    }

    static boolean isGrey(int c) {
        return Math.abs(Color.red(c) - Color.blue(c)) < 20 && Color.red(c) < 220 && Color.red(c) > 100;
    }
}
