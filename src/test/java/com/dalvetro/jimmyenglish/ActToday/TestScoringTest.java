package com.dalvetro.jimmyenglish.ActToday;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The test's scoring on LastScoreActivity: the score is the share of pictures found, the stars
 * mix it half and half with the speaking score, and a day's new result goes to the server once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TestScoringTest {
    static final String USER = "4242";
    static final String[] WORDS = {"ice cream", "dog", "cat", "fish"};

    private final Context app = RuntimeEnvironment.getApplication();
    private AppHost host;
    private Ui ui;

    @Before
    public void setUp() {
        host = new AppHost();
        StubServer.reset();
        ui = new Ui(host);
        app.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("userId", USER).commit();
        // day 2's words as TodayFragment hands them on, and their speaking scores
        List<TodayClassBean> words = new ArrayList<>();
        String[] spoken = {"3.0", "4.0", "3.5", "3.5"};
        for (int i = 0; i < WORDS.length; i++) {
            TodayClassBean bean = new TodayClassBean();
            bean.setWord(WORDS[i]);
            bean.setImage3((i + 1) + "-" + WORDS[i] + ".jpeg");
            bean.setClassDay("2");
            bean.setSpeakScore(spoken[i]);
            words.add(bean);
        }
        PublicManager.nowDayClass = 2;
        PublicManager.publicTodayClassBeanList = words;
        PublicManager.temp_LearnOver = false;
        SharedPrefsStrListUtil.saveSharedPreferencesTodayClassBeanList(app, words, "SpeakScore_Today2");
        SharedPrefsStrListUtil.putStrListValue(app, "speakScoreList2", Arrays.asList(spoken));
        String[] steps = {"学习", "拼写", "朗读", "闯关", "测试"};
        int[] seconds = {60, 30, 20, 10, 5};
        for (int i = 0; i < steps.length; i++) {
            SharedPrefsStrListUtil.putIntValue(app, "课程2" + steps[i] + "花费时间", seconds[i]);
        }
    }

    /** The test just taken, as TodayTestActivity leaves it: the words found and missed. */
    void tested(String... missed) {
        PublicManager.LastMistakeList = new ArrayList<>(Arrays.asList(missed));
        PublicManager.LastRigtList = new ArrayList<>(Arrays.asList(WORDS));
        PublicManager.LastRigtList.removeAll(PublicManager.LastMistakeList);
        SharedPrefsStrListUtil.putStrListValue(app, "CourseTestScoreRight2", PublicManager.LastRigtList);
        SharedPrefsStrListUtil.putStrListValue(app, "CourseTestScoreMistake2", PublicManager.LastMistakeList);
        PublicManager.isZhekeXveLe = true;
    }

    /** Opens the result as the test's popup does, and returns "score speaking minutes ***". */
    String result() {
        LastScoreActivity last = host.launch(LastScoreActivity.class);
        host.settle(5000, 800); // the result, if any, goes to the server meanwhile
        String shown = Screens.text(last, R.id.lastScore_score) + " " + Screens.text(last, R.id.lastScore_speak_score)
                + " " + Screens.text(last, R.id.lastScore_time) + " ";
        for (int id : new int[]{R.id.lastScore_star1, R.id.lastScore_star2, R.id.lastScore_star3}) {
            shown += last.findViewById(id).getVisibility() == View.VISIBLE ? "*" : "";
        }
        ui.tap(last, R.id.score_back);
        return shown;
    }

    /** The day's last result on the server, once its score is the one given. */
    JSONObject sent(String score) {
        return Server.until(host, "score", score, "code", "1027", "userId", USER, "dayTime",
                "" + System.currentTimeMillis() / 1000);
    }

    @Test
    public void theScoreIsTheShareFoundAndTheStarsMixInSpeaking() throws Exception {
        // 2 of 4 found: 50; speaking 3.5 of 5: 70; stars from 25 + 35 = 60: one
        tested("ice cream", "cat");
        assertEquals("50 70 2 *", result());
        JSONObject day = sent("50");
        assertEquals("50", day.getString("score"));
        assertEquals("1", day.getString("star"));
        assertEquals("70", day.getString("oralScore"));
        assertEquals("125", day.getString("costTime"));
        assertEquals("ice$cream,cat", day.getString("wrongWords"));

        // all found and spoken in full: 100 and 50 + 50, three stars
        SharedPrefsStrListUtil.putStrListValue(app, "speakScoreList2", Arrays.asList("5.0", "5.0", "5.0", "5.0"));
        tested();
        assertEquals("100 100 2 ***", result());
        assertEquals("3", sent("100").getString("star"));

        // 1 missed, speaking 4.0 (80): 37 + 40 = 77, two stars
        SharedPrefsStrListUtil.putStrListValue(app, "speakScoreList2", Arrays.asList("4.0", "4.0", "4.0", "4.0"));
        tested("fish");
        assertEquals("75 80 2 **", result());
        assertEquals("fish", sent("75").getString("wrongWords"));
    }

    @Test
    public void aResultIsSentOnceAndNotWhenTheReviewEndedWithoutSpeaking() throws Exception {
        tested("dog");
        assertEquals("75 70 2 **", result());
        assertEquals("70", sent("75").getString("oralScore"));
        // opened again from the Today tab (the speaking redone meanwhile): shown, not sent again
        PublicManager.LastMistakeList = new ArrayList<>();
        SharedPrefsStrListUtil.putStrListValue(app, "speakScoreList2", Arrays.asList("5.0", "5.0", "5.0", "5.0"));
        assertEquals("75 100 2 ***", result());
        assertEquals("70", lastSent().getString("oralScore"));
        // a review that ended without speaking is not sent
        SharedPrefsStrListUtil.putStrListValue(app, "speakScoreList2", new ArrayList<String>());
        PublicManager.temp_LearnOver = true;
        tested();
        assertEquals("100 0 2 ", result());
        assertEquals("75", lastSent().getString("score"));
    }

    @Test
    public void aDayOfOneWordOpensItsLearningStep() throws Exception {
        // the day's words cut to the first one
        PublicManager.publicTodayClassBeanList = new ArrayList<>(PublicManager.publicTodayClassBeanList.subList(0, 1));
        WordActivity learn = host.launch(WordActivity.class);
        host.settle(3000, 300);
        assertEquals("1/1", Screens.text(learn, R.id.word_tv_pb));

        // the word's four pages (word, two pictures, four pictures, meaning) each live through a
        // rotation; the rotated screen starts the word again
        TodayClassBean word = PublicManager.publicTodayClassBeanList.get(0);
        word.setChineseWord("冰淇淋");
        word.setMistakeChineseWord0("狗");
        word.setMistakeChineseWord1("猫");
        word.setMistakeChineseWord2("鱼");
        word.setMistakeChineseAudioName0("2-cn.mp3");
        word.setMistakeChineseAudioName1("3-cn.mp3");
        word.setMistakeChineseAudioName2("4-cn.mp3");
        ActivityController<?> screen = host.screens.get(host.screens.size() - 1);
        for (int page = 0; page < 4; page++) {
            for (int turn = 0; turn < page; turn++) {
                Thread.sleep(600);
                learn.nextViewPager();
                host.settle(1000, 300);
            }
            Class<?> shown = learn.getSupportFragmentManager().findFragmentById(R.id.word_frameLayout).getClass();
            screen.recreate();
            host.settle(1000, 300);
            learn = (WordActivity) screen.get();
            int rebuilt = 0;
            for (Fragment f : learn.getSupportFragmentManager().getFragments()) {
                if (f.getClass() == shown && f.getView() != null) {
                    rebuilt++;
                }
            }
            assertEquals(page == 0 ? 2 : 1, rebuilt);
        }
    }

    static JSONObject lastSent() {
        return ServerCalls.call("code", "1027", "userId", USER, "dayTime", "" + System.currentTimeMillis() / 1000);
    }
}
