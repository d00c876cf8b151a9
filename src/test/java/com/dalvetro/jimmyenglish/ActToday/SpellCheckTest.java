package com.dalvetro.jimmyenglish.ActToday;

import android.view.View;

import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The spelling check of SpellActivity: a letter fills an open slot only when it is that slot's
 * letter and is let go on it; a word moves on only when it is spelt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SpellCheckTest {
    private AppHost host;
    private Lesson lesson;
    private Ui ui;

    @Before
    public void setUp() {
        host = new AppHost();
        StubServer.reset();
        lesson = new Lesson(host);
        ui = lesson.ui;
        // the day's words, as TodayFragment hands them on; the spelling demo was seen before
        List<TodayClassBean> words = new ArrayList<>();
        for (String w : new String[]{"ice cream", "dog"}) {
            TodayClassBean bean = new TodayClassBean();
            bean.setWord(w);
            bean.setImage3((words.size() + 1) + "-" + w + ".jpeg");
            bean.setEnglishAudioName((words.size() + 1) + "-" + w + ".mp3");
            bean.setClassDay("1");
            words.add(bean);
        }
        PublicManager.nowDayClass = 1;
        PublicManager.nowClassProgress = 0;
        PublicManager.publicTodayClassBeanList = words;
        SharedPrefsStrListUtil.putStringValue(RuntimeEnvironment.getApplication(), "isTeachUserSpell", "true");
    }

    @Test
    public void onlyTheSlotsLetterLetGoOnItFillsTheSlotAndOnlyASpeltWordMovesOn() {
        SpellActivity s = host.launch(SpellActivity.class);
        ui.run(500);
        String blanks = Screens.text(s, R.id.spell_tv_name);
        // two letters are open, never the space
        assertEquals(2, blanks.length() - blanks.replace("_", "").length());
        assertEquals(' ', blanks.charAt(3));
        View slot = s.findViewById(R.id.Spell_HintWord_00);
        String letter = (String) slot.getTag();

        // another letter on the slot, and the slot's letter let go far from it: nothing is filled
        View wrong = Lesson.letter(s, letter, false);
        float home = wrong.getX();
        lesson.drag(wrong, slot);
        assertEquals(blanks, Screens.text(s, R.id.spell_tv_name));
        assertEquals(home, wrong.getX(), 0.5f);
        lesson.drag(Lesson.letter(s, letter, true), s.findViewById(R.id.spell_back));
        assertEquals(blanks, Screens.text(s, R.id.spell_tv_name));
        // not spelt: Next keeps the word
        ui.tap(s, R.id.spell_next);
        assertEquals("1/2", Screens.text(s, R.id.spell_tv_pb));

        // spelt: the word moves on by itself
        lesson.spellWord(s);
        assertEquals("ice cream", Screens.text(s, R.id.spell_tv_name));
        ui.run(1000);
        assertEquals("2/2", Screens.text(s, R.id.spell_tv_pb));
        // and the next word, not spelt, is kept by Next too
        ui.tap(s, R.id.spell_next);
        assertEquals("2/2", Screens.text(s, R.id.spell_tv_pb));
        assertFalse(Ui.popupShowing());
    }

    @Test
    public void theHardModeOpensEveryLetterUpToFour() {
        SpellActivity s = host.launch(SpellActivity.class);
        ui.run(500);
        ui.tap(s, R.id.spell_mode);
        assertEquals("true", SharedPrefsStrListUtil.getStringValue(s, "isHardMode", "false"));
        assertEquals(4, count(Screens.text(s, R.id.spell_tv_name), '_'));
        lesson.spellWord(s);
        assertEquals("ice cream", Screens.text(s, R.id.spell_tv_name));
        ui.run(1000);
        assertEquals("___", Screens.text(s, R.id.spell_tv_name));
        lesson.spellWord(s);
        assertEquals("dog", Screens.text(s, R.id.spell_tv_name));
        // the last word spelt: the step is done
        ui.run(1000);
        assertEquals("2", SharedPrefsStrListUtil.getStringValue(s, "1Level", "0"));
        Ui.popup().findViewById(R.id.reornext_btnNext);
    }

    static int count(String s, char c) {
        return s.length() - s.replace("" + c, "").length();
    }
}
