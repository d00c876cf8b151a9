/*
 * Drives the Record tab's parents' daily report from start to end against the stub server. The
 * test seeds one scored lesson for today and checks the report's date, scores, minutes and stars.
 * It then opens the word-card screen and the wrong-word screen in turn, and finally taps check-in
 * with WeChat's reply faked. Each click that starts another screen or a server round trip is
 * followed by host.until or host.settle before anything is read. The order matters: each card
 * screen is left, and the home screen is back on top, before the next button on the report is
 * clicked.
 */
package com.dalvetro.jimmyenglish.ActRecord;

import android.view.View;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ScoreSfenActivity;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.WeChat;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5, the parents' report: the Record tab's parents' daily shows today's finished lesson, opens
 * its word cards and its wrong words' cards, and checks the day in through a WeChat Moments share
 * that WeChat answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ParentsReportJobTest {

    @Test
    public void theReportShowsTheDayOpensItsCardsAndChecksInThroughWeChat() throws Exception {
        final AppHost host = new AppHost();
        // Journey.start resets the stub server and walks from the launcher to home, so the user
        // has no history except the score seeded below.
        final HomeActivity home = Journey.start(host);
        // Today the child finished DAY 1: 75 points, 80 for speaking, 6 minutes, two stars.
        ServerCalls.score(Calendar.getInstance(), WebAccess.userId, "course1", "75", "2", "360", "80", "cat,dog");

        Journey.tab(host, home, R.id.home_record__icon, RecordFragment.class);
        // These settles let the tab's and the report's server replies arrive; without them the
        // texts read below may still be empty.
        host.settle(10000, 300);
        home.findViewById(R.id.record_parents_daily).performClick();
        host.settle(10000, 300);
        List<String> texts = AppHost.texts(home);
        // The report shows the date as yyyy-MM-dd; Locale.US keeps the digits ASCII whatever the
        // default locale.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertTrue(texts.toString(), texts.contains(today));
        assertTrue(texts.toString(), texts.contains("75"));
        assertTrue(texts.toString(), texts.contains("80"));
        // 6 is the 360 passed to ServerCalls.score, shown in minutes: 360 / 60 = 6.
        assertTrue(texts.toString(), texts.contains("6"));
        // Two stars: the second star is visible and the third is hidden with INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, home.findViewById(R.id.parentsdaily_star2).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.parentsdaily_star3).getVisibility());

        // The day's word cards.
        home.findViewById(R.id.parentsdaily_todayCard).performClick();
        // The card screen opens asynchronously, so the test polls until it is the top activity
        // instead of reading host.top() at once.
        host.until("the word cards", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return host.top() instanceof ScoreSfenActivity;
            }
        });
        host.settle(10000, 300);
        List<String> cards = AppHost.texts(host.top());
        assertTrue(cards.toString(), cards.contains("dog") && cards.contains("cat") && cards.contains("duck"));
        host.top().findViewById(R.id.scoresfen_btnBack).performClick();
        // Waiting for home to be on top keeps the second card screen from opening over the first.
        host.until("back on the report", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return host.top() == home;
            }
        });

        // The day's wrong words, as the server reported them.
        home.findViewById(R.id.parentsdaily_mistakeCard).performClick();
        host.until("the wrong words' cards", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return host.top() instanceof ScoreSfenActivity;
            }
        });
        host.settle(10000, 300);
        cards = AppHost.texts(host.top());
        assertTrue(cards.toString(), cards.contains("dog") && cards.contains("cat") && !cards.contains("duck"));
        host.top().findViewById(R.id.scoresfen_btnBack).performClick();
        host.until("back on the report", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return host.top() == home;
            }
        });

        // Check-in: the app shares to WeChat Moments; WeChat answers that the share went out.
        home.findViewById(R.id.parentsdaily_daka).performClick();
        // The settle lets the check-in click's work run before WeChat's fake reply is injected.
        host.settle(5000, 300);
        // ERR_OK is the WeChat SDK's success code, so the app treats the share as sent.
        WeChat.answerShared(BaseResp.ErrCode.ERR_OK);
        host.until("WeChat's answer handled", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return host.top() == home;
            }
        });
        host.settle(10000, 300);
        // The check-in is confirmed in three places: the local list under DakaedCourse, the
        // button's drawable and the server's record for the day.
        assertTrue(SharedPrefsStrListUtil.getStrListValue(home, "DakaedCourse").contains("course1"));
        assertEquals(R.drawable.daily_dakaed,
                shadowOf(home.findViewById(R.id.parentsdaily_daka).getBackground()).getCreatedFromResId());
        // The day is looked up by today's local midnight in whole seconds, that is, midnight's
        // milliseconds divided by 1000.
        JSONObject day = ServerCalls.call("code", "1027", "userId", WebAccess.userId,
                "dayTime", "" + midnight().getTimeInMillis() / 1000);
        assertEquals("1", day.getString("checkIn"));
    }

    /**
     * Returns today's local midnight: hour, minute, second and millisecond are zeroed, and the
     * date and time zone come from Calendar.getInstance().
     */
    static Calendar midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
