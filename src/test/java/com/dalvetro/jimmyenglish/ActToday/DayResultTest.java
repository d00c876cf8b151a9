/*
 * Runs a whole lesson day against the stub server with a simulated microphone. The child speaks
 * every word, takes a picture test with one wrong answer and reaches the result screen. The test
 * checks the shown and stored scores, and the lists of today's and missed words with their
 * recorded WAV files. It then checks the check-in: it is shared to a simulated WeChat and must
 * mark the day checked in, pay the scholarship and show it on the Today tab. Server values are
 * awaited with Server.until before being compared.
 */
package com.dalvetro.jimmyenglish.ActToday;

import android.view.View;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.Microphone;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ScoreSfenActivity;
import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.jimmyenglish.WeChat;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: the day's result, its word lists with the recordings, and the check-in shared to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DayResultTest {

    @After
    public void unplug() {
        // Clears the audio source fed by Microphone, so later tests in the same process do not
        // read this test's sound.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void speakingAndTheTestGiveTheDaysResultAndTheCheckInItsReward() throws Exception {
        AppHost host = new AppHost();
        // Resets the stub server so the learned days and words counted below come from this test
        // alone.
        StubServer.reset();
        new Microphone(600).plugIn(); // the child says each word for 0.6 s
        Lesson lesson = new Lesson(host);
        Ui ui = lesson.ui;
        HomeActivity home = lesson.start();
        String userId = WebAccess.userId;

        // straight to speaking: every word is heard in full and gets 100 and three stars
        ui.tap(home, R.id.today_btn_speak);
        SpeakActivity speak = ui.until(SpeakActivity.class, 5000);
        for (int i = 0; i < Lesson.WORDS.length; i++) {
            // Each call speaks the next word. 600 ms of sound is heard in full, so every word must
            // score 100 with three stars.
            assertEquals("100 ***", lesson.speakWord(speak));
        }
        ui.tap(Ui.popup().findViewById(R.id.reornext_btnNext));
        // the other steps are not done: the test is offered anyway
        ui.tap(Ui.popup().findViewById(R.id.general_sure));
        // The singleton set names the word answered wrongly, so 3 of the 4 pictures are right and
        // duck is stored as the wrong word.
        lesson.takeTest(ui.until(TodayTestActivity.class, 5000), Collections.singleton("duck"));
        ui.tap(Ui.popup().findViewById(R.id.tomorrow_btnNext));

        // the result: 3 of 4 pictures, speaking 5.0 of 5, stars from both halves (37 + 50)
        LastScoreActivity last = ui.until(LastScoreActivity.class, 5000);
        // 3 right of 4 pictures gives 75, and full speaking gives 100.
        assertEquals("75", Screens.text(last, R.id.lastScore_score));
        assertEquals("100", Screens.text(last, R.id.lastScore_speak_score));
        assertEquals(View.VISIBLE, last.findViewById(R.id.lastScore_star3).getVisibility());
        ui.run(500);
        // what the check-in's share will tell: days and words learned, as the server counts them
        host.until("the days and words learned", 5000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                // Both values are read from WebAccess: one day and the lesson's four words.
                return "1".equals(WebAccess.userlearnedDays) && "4".equals(WebAccess.userlearnedWords);
            }
        });
        // dayTime is today() in seconds. checkIn is still 0 because the check-in has not been
        // shared yet.
        JSONObject day = Server.until(host, "score", "75", "code", "1027", "userId", userId, "dayTime", today());
        assertEquals("75", day.getString("score"));
        assertEquals("3", day.getString("star"));
        assertEquals("100", day.getString("oralScore"));
        assertEquals("duck", day.getString("wrongWords"));
        assertEquals("0", day.getString("checkIn"));

        // today's words with their recordings and stars, then the missed words
        ui.tap(last, R.id.lastScore_todayCard);
        ScoreSfenActivity cards = ui.until(ScoreSfenActivity.class, 5000);
        assertEquals(Arrays.asList("dog", "cat", "duck", "fish"), Ui.rows(cards, R.id.scoresfen_recycler_view, R.id.name));
        assertEquals(4, Ui.rows(cards, R.id.scoresfen_recycler_view, R.id.card_sfeng_star03).size());
        File recordings = last.getExternalFilesDir("YouVoice");
        for (String[] w : Lesson.WORDS) {
            // A canonical PCM WAV header is 44 bytes, so a longer file holds recorded audio for
            // that word.
            assertTrue(w[0], new File(recordings, "课程1/" + w[0] + ".wav").length() > 44);
        }
        ui.tap(cards, R.id.scoresfen_btnBack);
        ui.until(LastScoreActivity.class, 5000);
        ui.tap(last, R.id.lastScore_mistakeCard);
        // Only the word missed in the test appears among the mistakes.
        assertEquals(Collections.singletonList("duck"), Ui.rows(ui.until(ScoreSfenActivity.class, 5000), R.id.scoresfen_recycler_view, R.id.name));
        ui.tap(host.top(), R.id.scoresfen_btnBack);
        ui.until(LastScoreActivity.class, 5000);

        // check in: the share goes to WeChat, WeChat answers "shared", the check-in is done
        ui.tap(last, R.id.lastScore_daka);
        // Delivers WeChat's answer to the share with ERR_OK, the success code, which completes the
        // check-in.
        WeChat.answerShared(BaseResp.ErrCode.ERR_OK);
        ui.run(1500);
        assertTrue(host.top() == last);
        // The check-in button turns to its done background, compared by the resource the drawable
        // came from.
        assertEquals(R.drawable.score_dakaed, shadowOf(last.findViewById(R.id.lastScore_daka).getBackground()).getCreatedFromResId());
        assertTrue(Ui.popup().findViewById(R.id.getreward_btnClose) != null);
        assertEquals("1", Server.until(host, "checkIn", "1", "code", "1027", "userId", userId, "dayTime", today())
                .getString("checkIn"));
        // The one check-in pays 0.5, and nothing has been spent, so the rest equals the total.
        JSONObject reward = Server.until(host, "total", "0.5", "code", "1035", "userId", userId);
        assertEquals("0.5", reward.getString("total"));
        assertEquals("0.5", reward.getString("rest"));

        // and the Today tab shows the scholarship
        ui.tap(Ui.popup().findViewById(R.id.getreward_btnClose));
        ui.tap(last, R.id.score_back);
        ui.until(HomeActivity.class, 5000);
        // Waits for the Today tab's reward number to read the new total.
        ui.untilText(home, R.id.today_tv_rewardNum, "(0.5元)");
        assertEquals(View.VISIBLE, home.findViewById(R.id.today_tv_rewardNum).getVisibility());
    }

    static String today() {
        // Whole seconds since the epoch as a decimal string; for example 12345 ms gives "12".
        return "" + System.currentTimeMillis() / 1000;
    }
}
