/*
 * Round-trip tests for the app's keyed list and bean stores. Each test writes through
 * SharedPrefsStrListUtil, ListDataSave or StepLogBeanDataSave and reads back with a separate call
 * or a new store object, so what is checked is what the store kept, not the object that was passed
 * in. Robolectric gives each test method a fresh application, so keys saved in one test are absent
 * in the next, and the first test relies on that. The tests pin what unsaved keys give, order and
 * duplicates, two bean types saved under one key, and fields never set.
 */
package com.dalvetro.jimmyenglish.utils;

import android.content.Context;

import com.dalvetro.jimmyenglish.ActDayilySentence.SentenceZipBean;
import com.dalvetro.jimmyenglish.Bean.StepLogBean;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsStrListUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listsNeverSavedLoadEmptyAndMutable() {
        List<String> strings = SharedPrefsStrListUtil.getStrListValue(context, "DakaedCourse");
        assertTrue(strings.isEmpty());
        // Adding to the returned list fails the test with an exception if the store hands back an
        // immutable empty list for a key never saved.
        strings.add("course1");
        assertTrue(SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(context, "AllCourse").isEmpty());
        assertTrue(SharedPrefsStrListUtil.loadSharedPreferencesSentenceZipBeanList(context, "AllCourse").isEmpty());
        assertTrue(SharedPrefsStrListUtil.loadSharedPreferencesHFengBeanList(context, "HistoryStar").isEmpty());
        assertTrue(new ListDataSave(context).getDataList("courseDate").isEmpty());
        // A step log never saved still loads as a bean, not null, and its total step count starts
        // at 10.
        assertEquals(10, new StepLogBeanDataSave(context).getDataBean("CourseStepLog1").getAllStepNum());
    }

    @Test
    public void stringListsKeepOrderAndDuplicates() {
        // The repeated 4.5 checks that duplicates are kept, and the order of the four values
        // checks that positions survive the round trip.
        SharedPrefsStrListUtil.putStrListValue(context, "speakScoreList3", Arrays.asList("4.5", "2.0", "4.5", "3.1"));
        assertEquals(Arrays.asList("4.5", "2.0", "4.5", "3.1"), SharedPrefsStrListUtil.getStrListValue(context, "speakScoreList3"));

        // courseDate: its length is the course day, filler dates repeat.
        List<String> days = new ArrayList<>(Arrays.asList("19701212", "19701212", "20240105"));
        new ListDataSave(context).setDataList("courseDate", days);
        assertEquals(days, new ListDataSave(context).getDataList("courseDate"));
    }

    @Test
    public void wordListAndSentenceListShareAKey() {
        TodayClassBean word = new TodayClassBean();
        word.setClassDay("3");
        word.setWord("cat");
        word.setImage3("3-cat3.jpeg");
        SharedPrefsStrListUtil.saveSharedPreferencesTodayClassBeanList(context, Arrays.asList(word, word), "Course_Today3");

        SentenceZipBean sentence = new SentenceZipBean();
        sentence.setWord("I like cats.");
        // Saved under the same key as the word list just above; the asserts below expect both to
        // read back whole, 2 words and 1 sentence, so this save must not replace the word list.
        SharedPrefsStrListUtil.saveSharedPreferencesSentenceZipBeanList(context, Arrays.asList(sentence), "Course_Today3");

        List<TodayClassBean> words = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(context, "Course_Today3");
        assertEquals(2, words.size());
        assertEquals("cat", words.get(1).getWord());
        assertEquals("3-cat3.jpeg", words.get(0).getImage3());
        // speakScore was never set on the bean, so it must load as null, not as a default value.
        assertNull(words.get(0).getSpeakScore());
        List<SentenceZipBean> sentences = SharedPrefsStrListUtil.loadSharedPreferencesSentenceZipBeanList(context, "Course_Today3");
        assertEquals(1, sentences.size());
        assertEquals("I like cats.", sentences.get(0).getWord());
    }

    @Test
    public void stepLogRoundTrip() {
        StepLogBean bean = new StepLogBean();
        bean.setCourse(4);
        bean.setNow2Step(7);
        new StepLogBeanDataSave(context).setDataBean("CourseStepLog4", bean);
        StepLogBean back = new StepLogBeanDataSave(context).getDataBean("CourseStepLog4");
        assertEquals(4, back.getCourse());
        assertEquals(7, back.getNow2Step());
        // now3Step was never set, so it reads back as 0.
        assertEquals(0, back.getNow3Step());
    }
}
