/*
 * Checks that tapping the word-count badge on the Today tab opens ScoreCardActivity, listing
 * today's four words with their pictures and no stars, and that its back button returns to home.
 * The Lesson built on an AppHost supplies the Ui used for every step. Each Ui tap throws if no
 * view answers, then lets the device run 600 ms.
 */
package com.dalvetro.jimmyenglish.ActToday;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ScoreCardActivity;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 15: the word-count badge of the Today tab opens today's word cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TodayWordCardsTest {

    @Test
    public void theWordCountOpensTodaysCards() {
        AppHost host = new AppHost();
        StubServer.reset();
        Lesson lesson = new Lesson(host);
        Ui ui = lesson.ui;
        HomeActivity home = lesson.start();

        ui.tap(home, R.id.today_iv_wordNUm);
        ScoreCardActivity cards = ui.until(ScoreCardActivity.class, 5000);
        assertEquals(Arrays.asList("dog", "cat", "duck", "fish"),
                Ui.rows(cards, R.id.scoresfen_recycler_view, R.id.name));
        // Ui.rows reports an ImageView by the file name of the Glide request model bound to it, so
        // these are the pictures loaded into each row's portrait.
        assertEquals(Arrays.asList("1-dog.jpeg", "2-cat.jpeg", "3-duck.jpeg", "4-fish.jpeg"),
                Ui.rows(cards, R.id.scoresfen_recycler_view, R.id.portrait));
        // not spoken yet: no stars
        assertEquals(Collections.emptyList(), Ui.rows(cards, R.id.scoresfen_recycler_view, R.id.card_sfeng_star01));

        ui.tap(cards, R.id.scoresfen_btnBack);
        // The check is on identity, so opening a second HomeActivity would fail it.
        assertTrue(ui.until(HomeActivity.class, 5000) == home);
    }
}
