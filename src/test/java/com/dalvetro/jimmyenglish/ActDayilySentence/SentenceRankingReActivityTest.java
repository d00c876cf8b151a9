/*
 * Covers reading an earlier course's sentence again, reached from the Mine tab and run against the
 * stub server. openAllSentences waits for the whole course list. openCourse taps one row and waits
 * until that course's pack is fetched and both rankings have answered, using the same page == 2
 * signal as the daily ranking. The first test moves the user to course 2 on the server and
 * restarts. It then shows course 3 refused, with its fetched pack removed on leaving, and course 1
 * read, reported under course1 and ranked. The second test shows the trial gate, and the gate
 * lifting once the user has paid and the app has restarted.
 */
package com.dalvetro.jimmyenglish.ActDayilySentence;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.dalvetro.jimmyenglish.ActMine.AllSentenceActivity;
import com.dalvetro.jimmyenglish.ActMine.CoursePurchaseActivity;
import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.Microphone;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.ServerControl;
import com.dalvetro.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 8, the redo of a course's sentence: Mine tab, every course's sentence, one course's ranking
 * (its pack fetched into ClassReSentence), my reading of it ranked there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SentenceRankingReActivityTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        StubServer.reset();
        // The static pack list is emptied so that nothing left by an earlier test in the same
        // process is seen here.
        PublicManager.publicSentenceZipList = new ArrayList<>();
    }

    /** Mine tab, "每日一句": the list of every course's sentence, once it came (1070). */
    private AllSentenceActivity openAllSentences(HomeActivity home) {
        home.findViewById(R.id.home_my_icon).performClick();
        // The tab switch is given time to settle before the Mine tab's sentence entry is tapped.
        host.settle(5000, 300);
        home.findViewById(R.id.mine_sentence).performClick();
        final AllSentenceActivity all = Screens.until(host, AllSentenceActivity.class, 30000);
        host.until("every course's sentence", 20000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                // Counts the RecyclerView's laid-out rows, so the wait ends only when four course
                // rows are on screen, not merely when the response has arrived.
                return ((RecyclerView) all.findViewById(R.id.allSentence_RecyclerView)).getChildCount() == 4;
            }
        });
        return all;
    }

    /** Taps the course's row and waits until its pack is in and both ranking requests answered. */
    private SentenceRankingReActivity openCourse(AllSentenceActivity all, String label) {
        RecyclerView list = (RecyclerView) all.findViewById(R.id.allSentence_RecyclerView);
        // Screens.row picks the row whose course label equals label, e.g. 第1课; the tap goes to
        // that row's rlClick view, not to the label.
        View row = Screens.row(list, R.id.item_AllSentence_course, label);
        row.findViewById(R.id.item_AllSentence_rlClick).performClick();
        final SentenceRankingReActivity ranking = Screens.until(host, SentenceRankingReActivity.class, 30000);
        host.until("the course's pack and rankings", 30000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                // page == 2 marks both ranking requests answered; for a course, this also follows
                // fetching its pack.
                return ranking.page == 2;
            }
        });
        // Gives the ranking rows time to lay out before their texts are read.
        host.settle(5000, 300); // the rows laid out
        return ranking;
    }

    @Test
    public void myReadingOfAnEarlierCourseIsRankedThereAndACourseNotReachedIsRefused() throws Exception {
        // the user has reached course 2 today (the server's last course download), as the next start shows
        Screens.reachHome(host, 30000);
        // Waits for the app's own 1031 request for course1, so the direct call below comes after
        // it and course2 is the last course the server holds.
        host.until("course 1 reported downloaded", 30000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return StubServer.requests("1031").contains("course1");
            }
        });
        // Sends 1031 straight to the server, marking course 2 reached without going through the
        // app's screens.
        ServerCalls.call("code", "1031", "userId", WebAccess.userId, "courseCode", "course2");
        HomeActivity home = SentenceJobs.restart(host);
        // nowDayClass is static and is set during the new start; 2 confirms that the server's
        // course2 was picked up.
        assertEquals(2, PublicManager.nowDayClass);
        AllSentenceActivity all = openAllSentences(home);
        List<String> texts = AppHost.texts(all);
        assertTrue(texts.toString(), texts.contains("第1课") && texts.contains("I have a little dog.")
                && texts.contains("第3课") && texts.contains("What colour do you like?"));

        // course 3 is not reached: its ranking opens, but reading it is refused
        SentenceRankingReActivity course3 = openCourse(all, "第3课");
        // Opening a course fetches its pack into ClassReSentence, unpacked into a 每日一句-3 folder
        // that holds word.json.
        assertTrue(new File(course3.getFileStreamPath("ClassReSentence"), "每日一句-3/word.json").exists());
        assertTrue(AppHost.texts(course3).contains("What colour do you like?"));
        course3.findViewById(R.id.sentenceranking_btnGoRec).performClick();
        host.settle(3000, 300);
        // The toast is the refusal, and no reading screen opens, as the next check confirms.
        assertEquals("还未学习到本课,继续加油!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == course3);
        course3.findViewById(R.id.top_sentence_back).performClick();
        Screens.until(host, AllSentenceActivity.class, 30000);
        // Leaving the ranking deletes that course's unpacked folder.
        assertFalse(new File(course3.getFileStreamPath("ClassReSentence"), "每日一句-3").exists());

        // course 1, an earlier one: read it again, and the reading is reported for course 1
        SentenceRankingReActivity course1 = openCourse(all, "第1课");
        // Before the reading, course 1's ranking has no row marked 我的.
        assertNull(SentenceJobs.myRow(course1));
        course1.findViewById(R.id.sentenceranking_btnGoRec).performClick();
        DailySentenceReActivity daily = Screens.until(host, DailySentenceReActivity.class, 30000);
        assertTrue(AppHost.texts(daily).contains("I have a little dog."));
        new Microphone(2500).plugIn();
        assertEquals("100", SentenceJobs.record(host, daily));
        daily.findViewById(R.id.dailysentence_btn_upload).performClick();
        // The upload returns to the same course 1 ranking instance.
        assertTrue(Screens.until(host, SentenceRankingReActivity.class, 30000) == course1);
        JSONArray reports = SentenceJobs.reports(host);
        // Only one report: the refused course 3 sent none, and courseCode names the course read,
        // course1, not course2, the course reached.
        assertEquals(1, reports.length());
        JSONObject report = reports.getJSONObject(0);
        assertEquals("course1", report.getString("courseCode"));
        assertEquals("100", report.getString("score"));

        // course 1's ranking, opened again, holds my reading
        course1.findViewById(R.id.top_sentence_back).performClick();
        Screens.until(host, AllSentenceActivity.class, 30000);
        // A fresh ranking instance, so openCourse waits again for its pack and both ranking
        // requests.
        SentenceRankingReActivity again = openCourse(all, "第1课");
        // The message passed to assertNotNull lists every text on screen, so a missing row shows
        // what was there instead.
        assertNotNull(AppHost.texts(again).toString(), SentenceJobs.myRow(again));
        assertTrue(AppHost.texts(again).contains("100"));
    }

    @Test
    public void afterTheTrialOnlyAPayingUserMayReadACourseAgain() throws Exception {
        // first use 5 days ago: the 3-day trial is over, and this user has not paid
        SharedPrefsStrListUtil.putStringValue(RuntimeEnvironment.getApplication(), "FisrtUse",
                "" + (System.currentTimeMillis() / 1000 - 5 * 24 * 3600));
        // FisrtUse was set to 5 * 24 * 3600 = 432000 seconds before now, which puts this start
        // past the trial.
        HomeActivity home = Screens.reachHome(host, 30000);
        SentenceRankingReActivity course1 = openCourse(openAllSentences(home), "第1课");
        // Taken before the tap so that a newly shown pop-up can be told apart from any earlier
        // one.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        course1.findViewById(R.id.sentenceranking_btnGoRec).performClick();
        host.settle(3000, 300);
        // The blocked reading leaves the course ranking on top and opens no screen.
        assertTrue(host.top() == course1);
        PopupWindow buy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(buy != before && buy.isShowing());
        buy.getContentView().findViewById(R.id.pop_duehint_btnKaiTong).performClick();
        Screens.until(host, CoursePurchaseActivity.class, 30000);

        // paid: the next start learns the VIP time, and the course reached may be read again
        ServerControl.setPaid(WebAccess.userId);
        // The restart lets the new start read the paid state before the Mine tab and course 1 are
        // opened again.
        course1 = openCourse(openAllSentences(SentenceJobs.restart(host)), "第1课");
        course1.findViewById(R.id.sentenceranking_btnGoRec).performClick();
        Screens.until(host, DailySentenceReActivity.class, 30000);
    }
}
