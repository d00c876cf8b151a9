package com.dalvetro.jimmyenglish.ActWeek;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.UserSteps;
import com.dalvetro.jimmyenglish.WeChat;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12, the Sunday week challenge. The app reads the date with System.currentTimeMillis in
 * MyTimeManager; Robolectric moves that clock (SystemClock) only in classes it instruments, so
 * MyTimeManager is instrumented here. The server's clock is set alongside.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", instrumentedPackages = "com.dalvetro.jimmyenglish.utils.MyTimeManager")
public class WeekChallengeFragmentTest {

    private AppHost host;
    private UserSteps user;

    @Before
    public void setUp() {
        host = new AppHost();
        StubServer.reset();
        user = new UserSteps(host);
    }

    /** The phone's and the server's clocks on this day at 10:00. */
    private static void clock(Calendar day) {
        assertTrue("the phone's clock only moves on", SystemClock.setCurrentTimeMillis(day.getTimeInMillis()));
        serverClock(day);
    }

    /** The server's clock alone on this day. */
    private static void serverClock(Calendar day) {
        StubServer.shiftClock((day.getTimeInMillis() - System.currentTimeMillis()) / 1000);
    }

    private static Calendar daysAfter(Calendar day, int days) {
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.DATE, days);
        return c;
    }

    @Test
    public void onASundayAfterThreeStudyDaysTheTodayTabIsTheWeekChallenge() throws Exception {
        // the Sunday that starts this week; the week before it is the one challenged
        Calendar sunday = Calendar.getInstance();
        sunday.set(Calendar.HOUR_OF_DAY, 10);
        sunday.set(Calendar.MINUTE, 0);
        sunday.add(Calendar.DATE, Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK));

        // the child opens the app on Monday, Tuesday and Wednesday: a new course each day
        for (int d = 0; d < 3; d++) {
            clock(daysAfter(sunday, d - 6));
            HomeActivity home = user.startApp(d + 1);
            assertTrue(AppHost.texts(home).contains("DAY " + (d + 1)));
            user.leave(home);
        }

        // a classmate studies every day from Monday to Saturday (the server's clock alone)
        serverClock(daysAfter(sunday, -6));
        String classmate = ServerCalls.call("code", "1000", "deviceId", "classmate-phone").getString("userId");
        for (int d = -6; d <= -1; d++) {
            serverClock(daysAfter(sunday, d));
            ServerCalls.call("code", "1019", "userId", classmate, "courseCode", "course1", "step", "1");
        }

        clock(sunday);
        HomeActivity home = user.reachHome();
        host.settle(10000, 500);
        Fragment today = home.getSupportFragmentManager().findFragmentById(R.id.home_frameLayout);
        assertTrue(today instanceof WeekChallengeFragment);

        // the challenge: the week's twelve words, each found twice in the grid, a second a tap
        user.tap(home, R.id.weekchallenge_btn_Start);
        WeekchallgeDetailActivity game = user.until(WeekchallgeDetailActivity.class, 5000);
        int[] cells = {R.id.challge_iv_00, R.id.challge_iv_01, R.id.challge_iv_02, R.id.challge_iv_03,
                R.id.challge_iv_04, R.id.challge_iv_05, R.id.challge_iv_06, R.id.challge_iv_07, R.id.challge_iv_08};
        for (int tap = 0; tap < 24; tap++) {
            for (int i = 0; i < 100; i++) {
                host.step();
            }
            String word = Screens.text(game, R.id.challge_tv_wordName);
            View right = null;
            for (int id : cells) {
                ImageView cell = (ImageView) game.findViewById(id);
                if (new File(UserSteps.picture(cell)).getName().matches("\\d+-" + word + "\\d?\\.jpeg")) {
                    right = cell;
                }
            }
            assertTrue("a picture of " + word, right != null);
            right.performClick();
        }
        host.settle(3000, 300);
        JSONObject result = UserSteps.lastSent("1014");
        assertEquals(WebAccess.userId, result.getString("userId"));
        assertEquals("3", result.getString("star"));
        int seconds = Integer.parseInt(result.getString("costTime"));
        // a second a tap, and three stars for up to 90 seconds
        assertTrue(seconds >= 24 && seconds <= 90);
        View score = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(MyTimeManager.secToTime(seconds), Screens.text(score, R.id.challengescore_tvTime));
        assertEquals(View.VISIBLE, score.findViewById(R.id.challengescore_star03).getVisibility());

        // check-in: shared to WeChat Moments, and WeChat answers that it went out
        user.tap(score.findViewById(R.id.challengescore_daka));
        WeChat.answerShared(BaseResp.ErrCode.ERR_OK);
        final WeekchallgeDetailActivity played = game;
        host.until("WeChat's answer handled", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return host.top() == played;
            }
        });
        host.until("the check-in sent", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                try {
                    return UserSteps.sent("1021").length() == 1;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        assertEquals("course0", UserSteps.lastSent("1021").getString("courseCode"));
        assertTrue(SharedPrefsStrListUtil.getStrListValue(game, "WeekDakaedDay").contains(MyTimeManager.getTodayyyyMMddTime()));
        user.tap(score.findViewById(R.id.challengescore_home));
        host.settle(3000, 300);
        assertTrue(host.top() == home);

        // the week's chart holds the child's time
        user.tap(home, R.id.weekchallenge_ranking);
        WeekChallengeChartsActivity chart = user.until(WeekChallengeChartsActivity.class, 5000);
        host.settle(5000, 500);
        RecyclerView rows = (RecyclerView) chart.findViewById(R.id.charts_recycler);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(MyTimeManager.secToTime(seconds), Screens.text(rows.getChildAt(0), R.id.charts_wordcard_item_Time));
        user.tap(chart, R.id.charts_btnBack);
        host.settle(3000, 300);

        // the week's cards, A to Z
        user.tap(home, R.id.weekchallenge_wordlist);
        WeekCardActivity cards = user.until(WeekCardActivity.class, 5000);
        host.settle(3000, 300);
        RecyclerView list = (RecyclerView) cards.findViewById(R.id.cardget_recycler_view);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("apple", Screens.text(list.getChildAt(0), R.id.name));
        // a rotation keeps the week's cards, not all the cards
        ActivityController<?> screen = host.screens.get(host.screens.size() - 1);
        screen.recreate();
        host.settle(3000, 300);
        cards = (WeekCardActivity) screen.get();
        list = (RecyclerView) cards.findViewById(R.id.cardget_recycler_view);
        assertEquals(12, list.getAdapter().getItemCount());
        cards.finish();
        host.settle(3000, 300);

        // full attendance: the classmate, not the child who studied three days
        user.tap(home, R.id.weekchallenge_Attendancelist);
        WeekchallengeAttendActivity attend = user.until(WeekchallengeAttendActivity.class, 5000);
        host.settle(5000, 500);
        ListView attendees = (ListView) attend.findViewById(R.id.weekattend_lv);
        assertEquals(1, attendees.getAdapter().getCount());
        assertEquals(classmate, ((WeekchallengeAttendActivity.AttendUser) attendees.getAdapter().getItem(0)).userId);
    }

    @Test
    public void withNoWordsFromLastWeekTheChallengeClosesAtOnce() {
        // a new install has today's course only; the Today tab offers no challenge then, so the
        // game is opened directly
        HomeActivity home = user.startApp();
        WeekchallgeDetailActivity game = host.launch(WeekchallgeDetailActivity.class);
        host.settle(3000, 300);
        assertTrue(game.isDestroyed());
        assertTrue(host.top() == home);
    }
}
