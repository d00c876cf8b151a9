/*
 * Drives the daily-sentence flow end to end against the stub server through AppHost, with every
 * test sharing the openRanking helper. Each test starts from a fresh host and a reset server,
 * reaches Home, and opens the ranking only once today's pack is in. The first test records a
 * reading, uploads it, checks its 1047 report, and then finds the reading ranked and playing back
 * the same bytes. The second test shows an expired trial blocking the reading until the server
 * marks the user paid and the app starts again. The third shows the icon refusing while the pack
 * is missing.
 */
package com.dalvetro.jimmyenglish.ActDayilySentence;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.dalvetro.jimmyenglish.ActMine.CoursePurchaseActivity;
import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.Microphone;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.Screens;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7, the daily sentence: from the Today tab's sentence icon to my reading in its ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SentenceRanking2ActivityTest {

    /**
     * Created fresh in setUp; SentenceJobs.restart walks its screens list to finish every
     * activity.
     */
    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        StubServer.reset();
        // publicSentenceZipList is static, so a pack left over from an earlier test would let
        // openRanking's first wait pass before this test's pack has arrived.
        PublicManager.publicSentenceZipList = new ArrayList<>();
    }

    /** Taps the sentence icon once today's pack is in, and waits for both ranking requests. */
    private SentenceRanking2Activity openRanking(final HomeActivity home) {
        // The wait must come before the tap: with the list still empty, the icon only shows a
        // toast and Home stays on top, as theSentenceIconWaitsForTodaysPack asserts.
        host.until("today's sentence pack", 30000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return !PublicManager.publicSentenceZipList.isEmpty();
            }
        });
        home.findViewById(R.id.today_iv_dayilysentence).performClick();
        final SentenceRanking2Activity ranking = Screens.until(host, SentenceRanking2Activity.class, 30000);
        host.until("the ranked and the paged list", 20000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                // page reaches 2 only after both ranking requests have answered, so reading the
                // rows any earlier could see an empty list.
                return ranking.page == 2;
            }
        });
        host.settle(5000, 300); // the rows laid out
        return ranking;
    }

    @Test
    public void myReadingOfTodaysSentenceIsScoredUploadedAndRanked() throws Exception {
        HomeActivity home = Screens.reachHome(host, 30000);
        SentenceRanking2Activity ranking = openRanking(home);
        // The pack is kept as a zip under the app's private Class directory.
        assertTrue(new File(home.getFileStreamPath("Class"), "每日一句-1.zip").exists());
        List<String> texts = AppHost.texts(ranking);
        assertTrue(texts.toString(), texts.contains("I have a little dog.") && texts.contains("我有一只小狗。"));
        // Before any reading, no row is marked 我的.
        assertFalse(texts.contains("我的"));
        ranking.findViewById(R.id.top_sentence_play).performClick();
        assertTrue(ranking.isSentencepalying);

        // "我来读": the sentence to read, then a reading the evaluator scores in full
        ranking.findViewById(R.id.sentenceranking_btnGoRec).performClick();
        DailySentenceActivity daily = Screens.until(host, DailySentenceActivity.class, 30000);
        assertTrue(AppHost.texts(daily).contains("I have a little dog."));
        new Microphone(2500).plugIn();
        assertEquals("100", SentenceJobs.record(host, daily));
        // Read before uploading so the last assertion can compare these bytes with the file the
        // ranking plays back.
        byte[] recording = Files.readAllBytes(new File(daily.youVoicePath).toPath());
        daily.findViewById(R.id.dailysentence_btn_upload).performClick();
        // The upload returns to the same ranking instance, not to a new one.
        assertTrue(Screens.until(host, SentenceRanking2Activity.class, 30000) == ranking);

        // the server took the recording and its report (1047) for today's course
        JSONArray reports = SentenceJobs.reports(host);
        // Exactly one report, because the reading was uploaded once.
        assertEquals(1, reports.length());
        JSONObject report = reports.getJSONObject(0);
        assertEquals(WebAccess.userId, report.getString("userId"));
        assertEquals("course1", report.getString("courseCode"));
        assertEquals("100", report.getString("score"));
        assertTrue(report.getString("url").startsWith("https://localhost/uploads/voice/"));

        // back to Today and in again: my reading is ranked, and tapping it plays what I recorded
        ranking.findViewById(R.id.top_sentence_back).performClick();
        Screens.until(host, HomeActivity.class, 30000);
        // The pack list is still filled, so only the wait for page 2 on the new ranking instance
        // holds this up.
        final SentenceRanking2Activity again = openRanking(home);
        View mine = SentenceJobs.myRow(again);
        assertNotNull(AppHost.texts(again).toString(), mine);
        assertTrue(AppHost.texts(again).contains("100"));
        mine.findViewById(R.id.item_sentence_iv_play).performClick();
        host.until("my recording playing", 20000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return again.isWebPlaying;
            }
        });
        // Tapping my row's play icon fills this fixed path, and its bytes must equal the recording
        // read before the upload.
        assertArrayEquals(recording, Files.readAllBytes(new File("/mnt/sdcard/JimmyEnglish/tempVoice").toPath()));
    }

    @Test
    public void afterTheTrialOnlyAPayingUserMayRead() throws Exception {
        // first use 5 days ago: the 3-day trial is over, and this user has not paid
        SharedPrefsStrListUtil.putStringValue(RuntimeEnvironment.getApplication(), "FisrtUse",
                "" + (System.currentTimeMillis() / 1000 - 5 * 24 * 3600));
        // FisrtUse holds seconds since the epoch; 5 days back is 5 * 24 * 3600 = 432000 seconds
        // before now.
        SentenceRanking2Activity ranking = openRanking(Screens.reachHome(host, 30000));
        // Taken before the tap so that a newly shown pop-up can be told apart from one Home may
        // already have shown.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ranking.findViewById(R.id.sentenceranking_btnGoRec).performClick();
        host.settle(3000, 300);
        // A refused reading opens no screen, so the ranking stays on top.
        assertTrue(host.top() == ranking);
        PopupWindow buy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(buy != before && buy.isShowing());
        buy.getContentView().findViewById(R.id.pop_duehint_btnKaiTong).performClick();
        Screens.until(host, CoursePurchaseActivity.class, 30000);

        // paid: the next start learns the VIP time, and the sentence may be read
        ServerControl.setPaid(WebAccess.userId);
        // The paid state is only picked up on a new start, so every screen is closed and Home is
        // reached again before the reading is tried.
        openRanking(SentenceJobs.restart(host)).findViewById(R.id.sentenceranking_btnGoRec).performClick();
        Screens.until(host, DailySentenceActivity.class, 30000);
    }

    @Test
    public void theSentenceIconWaitsForTodaysPack() {
        // a known user starts while the server is down: Home opens, today's pack cannot come
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .edit().putString("userId", "10001").commit();
        // With the server stopped, Home still opens for the stored user 10001, but today's pack
        // can never arrive.
        StubServer.stop();
        try {
            HomeActivity home = Screens.reachHome(host, 30000);
            host.settle(5000, 500);
            home.findViewById(R.id.today_iv_dayilysentence).performClick();
            host.settle(3000, 300);
            // The toast is the only response to the tap, and the activity stack is unchanged.
            assertEquals("每日一句课程仍在下载中", ShadowToast.getTextOfLatestToast());
            assertTrue(host.top() == home);
        } finally {
            // Restarted in finally so that later tests find the server running even if an
            // assertion fails here.
            StubServer.start();
        }
    }
}
