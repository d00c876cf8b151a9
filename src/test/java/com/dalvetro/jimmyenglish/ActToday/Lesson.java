package com.dalvetro.jimmyenglish.ActToday;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.stubserver.AppHost;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Does the steps of day 1's lesson as a user does them, on the stand-in server's course 1.
 */
class Lesson {
    /** Course 1 of the stand-in server (stubs/server/content/content.json): word, meaning. */
    static final String[][] WORDS = {{"dog", "狗"}, {"cat", "猫"}, {"duck", "鸭子"}, {"fish", "鱼"}};

    final AppHost host;
    final Ui ui;

    Lesson(AppHost host) {
        this.host = host;
        this.ui = new Ui(host);
    }

    /** Starts the app from the launcher and waits on the Today tab until day 1's course is unpacked. */
    HomeActivity start() {
        final HomeActivity home = Screens.reachHome(host, 20000);
        host.until("the course's words on the Today tab", 20000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return (WORDS.length + "").equals(Screens.text(home, R.id.today_class_showWordNum));
            }
        });
        return home;
    }

    static String meaning(String word) {
        for (String[] w : WORDS) {
            if (w[0].equals(word)) {
                return w[1];
            }
        }
        throw new AssertionError("not a word of the course: " + word);
    }

    /** WordActivity: per word its picture page, the two picture choices and the meaning. */
    void learnWords(WordActivity w) {
        for (int page = 0; page < WORDS.length * 4; page++) {
            Fragment f = w.getSupportFragmentManager().findFragmentById(R.id.word_frameLayout);
            View v = f.getView();
            assertEquals("page " + page, (page / 4 + 1) + "/" + WORDS.length, Screens.text(w, R.id.word_tv_pb));
            switch (page % 4) {
                case 0: // the word's three pictures, one tap each, the third tap turns the page
                    for (int i = 0; i < 3; i++) {
                        ui.tapSlowly(v.findViewById(R.id.word_btn_start));
                    }
                    break;
                case 1:
                    tapPictureOf(Screens.text(v, R.id.simple_wordname), v, R.id.simple_pic0, R.id.simple_pic1);
                    break;
                case 2:
                    tapPictureOf(Screens.text(v, R.id.standard_wordname), v, R.id.standard_pic0, R.id.standard_pic1,
                            R.id.standard_pic2, R.id.standard_pic3);
                    break;
                default:
                    tapText(meaning(Screens.text(v, R.id.ansewr_name)), v, R.id.ansewr_choose0, R.id.ansewr_choose1,
                            R.id.ansewr_choose2, R.id.ansewr_choose3);
                    break;
            }
            assertTrue("page " + page + " was not passed",
                    page == WORDS.length * 4 - 1 || f != w.getSupportFragmentManager().findFragmentById(R.id.word_frameLayout));
        }
    }

    /** Taps the picture that shows word (its lesson file is named "<n>-<word>..."). */
    void tapPictureOf(String word, View in, int... ids) {
        for (int id : ids) {
            if (Ui.picture((ImageView) in.findViewById(id)).contains("-" + word)) {
                ui.tapSlowly(in.findViewById(id));
                return;
            }
        }
        throw new AssertionError("no picture of " + word);
    }

    /** Taps a picture that does not show word. */
    void tapPictureNotOf(String word, View in, int... ids) {
        for (int id : ids) {
            if (!Ui.picture((ImageView) in.findViewById(id)).contains("-" + word)) {
                ui.tapSlowly(in.findViewById(id));
                return;
            }
        }
        throw new AssertionError("every picture shows " + word);
    }

    void tapText(String text, View in, int... ids) {
        for (int id : ids) {
            if (text.equals(Screens.text(in, id))) {
                ui.tapSlowly(in.findViewById(id));
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    /**
     * SpellActivity, one word: drags for each open slot the letter it needs onto it. The letters
     * are images whose tag is their letter, as are the open slots.
     */
    void spellWord(SpellActivity s) {
        for (int slot : new int[]{R.id.Spell_HintWord_00, R.id.Spell_HintWord_01, R.id.Spell_HintWord_02,
                R.id.Spell_HintWord_03}) {
            View hint = s.findViewById(slot);
            if (hint != null) {
                drag(letter(s, (String) hint.getTag(), true), hint);
            }
        }
    }

    /** A visible letter choice of SpellActivity whose letter is (or, when is is false, is not) the one given. */
    static View letter(SpellActivity s, String letter, boolean is) {
        for (int id : new int[]{R.id.spell_civ0, R.id.spell_civ1, R.id.spell_civ2, R.id.spell_civ3}) {
            View v = s.findViewById(id);
            if (v.getVisibility() == View.VISIBLE && letter.equals(v.getTag()) == is) {
                return v;
            }
        }
        throw new AssertionError("no letter choice " + (is ? "" : "other than ") + letter);
    }

    /** Drags a view with a finger until its corner lies on the target's, and lets go. */
    void drag(View v, View target) {
        int[] from = new int[2];
        int[] to = new int[2];
        v.getLocationOnScreen(from);
        target.getLocationOnScreen(to);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ui.run(50);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to[0] - from[0], to[1] - from[1], 0));
        ui.run(100);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to[0] - from[0], to[1] - from[1], 0));
        ui.run(300);
    }

    /** PicSelectActivity, one word: taps the button with the word shown. */
    void pickWord(PicSelectActivity p) {
        tapText(Screens.text(p, R.id.picselect_tv_name), p.getWindow().getDecorView(), PICK);
    }

    static final int[] PICK = {R.id.picselect_btn_picselect0, R.id.picselect_btn_picselect1,
            R.id.picselect_btn_picselect2, R.id.picselect_btn_picselect3};

    /**
     * SpeakActivity, one word: waits while the word plays and the evaluator listens and scores,
     * then goes to the next word. Returns the score and the number of stars shown, as "100 ***".
     */
    String speakWord(final SpeakActivity s) {
        host.until("the score of " + Screens.text(s, R.id.speak_tv_name), 20000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return !Screens.text(s, R.id.speak_score).isEmpty();
            }
        });
        String score = Screens.text(s, R.id.speak_score) + " ";
        for (int id : new int[]{R.id.rating_star0, R.id.rating_star1, R.id.rating_star2}) {
            score += s.findViewById(id).getVisibility() == View.VISIBLE ? "*" : "";
        }
        ui.run(700); // the stars' popup goes
        ui.tap(s, R.id.speak_btn_next);
        return score;
    }

    static final int[] TEST_PICTURES = {R.id.todayTest_pic0, R.id.todayTest_pic1, R.id.todayTest_pic2,
            R.id.todayTest_pic3};

    /** TodayTestActivity: answers each word with its picture, except the words in missed. */
    void takeTest(TodayTestActivity t, Set<String> missed) {
        for (int i = 0; i < WORDS.length; i++) {
            String word = Screens.text(t, R.id.todayTest_wordname);
            assertEquals((i + 1) + "/" + WORDS.length, Screens.text(t, R.id.todayTest_tv_pb));
            View screen = t.getWindow().getDecorView();
            if (missed.contains(word)) {
                tapPictureNotOf(word, screen, TEST_PICTURES);
            } else {
                tapPictureOf(word, screen, TEST_PICTURES);
            }
        }
    }
}
