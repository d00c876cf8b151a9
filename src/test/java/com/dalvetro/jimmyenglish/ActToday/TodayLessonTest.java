package com.dalvetro.jimmyenglish.ActToday;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: today's lesson, from the Today tab through its five steps and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TodayLessonTest {

    @Test
    public void aNewUserDoesDayOneFromTheTodayTab() throws Exception {
        AppHost host = new AppHost();
        StubServer.reset();
        Lesson lesson = new Lesson(host);
        Ui ui = lesson.ui;
        HomeActivity home = lesson.start();
        assertTrue(AppHost.texts(home).contains("DAY 1"));
        String userId = WebAccess.userId;

        // learn the words
        ui.tap(home, R.id.today_btn_start);
        lesson.learnWords(ui.until(WordActivity.class, 5000));
        assertEquals("1", SharedPrefsStrListUtil.getStringValue(home, "1Level", "0"));
        ui.tap(Ui.popup().findViewById(R.id.reornext_btnNext));

        // spell them; a wrong letter on the first open slot fills nothing
        SpellActivity spell = ui.until(SpellActivity.class, 5000);
        ui.run(3000); // the spelling demo, shown once
        String blanks = Screens.text(spell, R.id.spell_tv_name);
        View slot = spell.findViewById(R.id.Spell_HintWord_00);
        lesson.drag(Lesson.letter(spell, (String) slot.getTag(), false), slot);
        assertEquals(blanks, Screens.text(spell, R.id.spell_tv_name));
        for (int i = 0; i < Lesson.WORDS.length; i++) {
            assertEquals((i + 1) + "/4", Screens.text(spell, R.id.spell_tv_pb));
            lesson.spellWord(spell);
            assertEquals(Lesson.WORDS[i][0], Screens.text(spell, R.id.spell_tv_name));
            if (i == 0) {
                // Next tapped before the word moves on by itself: one word on, not two
                ui.tap(spell, R.id.spell_next);
            }
            ui.run(1000);
        }
        assertEquals("2", SharedPrefsStrListUtil.getStringValue(home, "1Level", "0"));
        ui.tap(Ui.popup().findViewById(R.id.reornext_btnNext));

        // pick the word of each picture; a wrong word keeps the first picture
        PicSelectActivity pick = ui.until(PicSelectActivity.class, 5000);
        lesson.tapText(Lesson.WORDS[1][0], pick.getWindow().getDecorView(), Lesson.PICK);
        assertEquals("1/4", Screens.text(pick, R.id.picselect_tv_pb));
        for (int i = 0; i < Lesson.WORDS.length; i++) {
            assertEquals(Lesson.WORDS[i][0], Screens.text(pick, R.id.picselect_tv_name));
            lesson.pickWord(pick);
        }
        assertEquals("3", SharedPrefsStrListUtil.getStringValue(home, "1Level", "0"));
        ui.tap(Ui.popup().findViewById(R.id.reornext_btnNext));

        // say each word: the microphone hears silence, which scores 0
        SpeakActivity speak = ui.until(SpeakActivity.class, 5000);
        for (int i = 0; i < Lesson.WORDS.length; i++) {
            assertEquals(Lesson.WORDS[i][0], Screens.text(speak, R.id.speak_tv_name));
            assertEquals("0 ", lesson.speakWord(speak));
        }
        assertEquals("4", SharedPrefsStrListUtil.getStringValue(home, "1Level", "0"));
        ui.tap(Ui.popup().findViewById(R.id.reornext_btnNext));

        // the test, with the cat's picture missed; with its result popup closed by the back key,
        // the pictures tapped answer nothing more, and the test is left with its back button
        TodayTestActivity test = ui.until(TodayTestActivity.class, 5000);
        lesson.takeTest(test, Collections.singleton("cat"));
        Ui.popup().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        for (int id : Lesson.TEST_PICTURES) {
            Ui.sleep(520); // not a double tap
            test.findViewById(id).performClick();
        }
        ui.run(1000);
        ui.tap(test, R.id.todayTest_btnback);
        ui.tap(Ui.popup().findViewById(R.id.general_sure));
        ui.tap(ui.until(HomeActivity.class, 5000), R.id.today_btn_score);
        LastScoreActivity last = ui.until(LastScoreActivity.class, 5000);
        assertEquals("75", Screens.text(last, R.id.lastScore_score));
        assertEquals("0", Screens.text(last, R.id.lastScore_speak_score));
        assertEquals("5", SharedPrefsStrListUtil.getStringValue(home, "1Level", "0"));

        // back on the Today tab every step shows its words done (the rings count tenths of a
        // day of ten words or more), and the test and the score are open
        ui.tap(last, R.id.score_back);
        assertTrue(ui.until(HomeActivity.class, 5000) == home);
        assertEquals(ring(home, "word", 4), drawn(home, R.id.today_btn_start_p));
        assertEquals(ring(home, "spell", 4), drawn(home, R.id.today_btn_spell_p));
        assertEquals(ring(home, "picsel", 4), drawn(home, R.id.today_btn_picselect_p));
        assertEquals(ring(home, "speak", 4), drawn(home, R.id.today_btn_speak_p));
        assertEquals(R.drawable.test_progress_10, drawn(home, R.id.today_btn_test));
        assertEquals(R.drawable.score_progress_10, drawn(home, R.id.today_btn_score));
        assertFalse("noTest".equals(home.findViewById(R.id.today_btn_score).getTag()));
        // the score button shows the day's result again
        ui.tap(home, R.id.today_btn_score);
        assertEquals("75", Screens.text(ui.until(LastScoreActivity.class, 5000), R.id.lastScore_score));
        ui.tap(host.top(), R.id.score_back);

        // the server has the steps: every word of the four stages, the day's step 5, the words learned
        String everyWord = "[\"4\",\"4\",\"4\",\"4\"]";
        JSONObject steps = Server.until(host, "stepArr", everyWord, "code", "1072", "userId", userId, "courseCode", "course1");
        assertEquals(everyWord, steps.getJSONArray("stepArr").toString());
        JSONObject progress = Server.until(host, "step", "5", "code", "1033", "userId", userId);
        assertEquals("course1", progress.getString("courseCode"));
        assertEquals("5", progress.getString("step"));
        assertEquals("4", ServerCalls.call("code", "1026", "userId", userId).getString("wordsCount"));
    }

    static int ring(HomeActivity home, String step, int tenths) {
        return home.getResources().getIdentifier(step + "_progress_" + tenths, "drawable", home.getPackageName());
    }

    static int drawn(HomeActivity home, int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
