/*
 * Robolectric tests of the word-card screens, run against StubServer and driven through UserSteps
 * taps and AppHost waits. Each test starts the app and opens the deck of learned cards from Home.
 * It then either runs the speaking challenge with a simulated Microphone or collects a card.
 * Results are read from what the screens show and from the requests the app sent: "1022" carries
 * one score per card, "1023" the star total, and "1082" each collect or drop. setUp builds a new
 * host and UserSteps before each test.
 */
package com.dalvetro.jimmyenglish.ActCard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dalvetro.jimmyenglish.ActNaCom.WordCardActivity;
import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.Microphone;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.jimmyenglish.UserSteps;
import com.dalvetro.jimmyenglish.swipecaredview.SwipeFlingAdapterView;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14, word cards: say the learned cards aloud, get stars, see them on the charts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WordCardChallengeActivityTest {

    private AppHost host;
    private UserSteps user;

    @Before
    public void setUp() {
        host = new AppHost();
        StubServer.reset();
        user = new UserSteps(host);
    }

    /** From Home, the contest tab's card button: the deck of learned cards. */
    private WordCardActivity openCards(HomeActivity home) {
        // Two taps: first the contest tab's icon, then its card-list button. The settle between
        // them lets the tab content exist before the second tap.
        user.tap(home, R.id.home_wordcard_icon);
        host.settle(10000, 500);
        user.tap(home, R.id.nacomHome_cardlist);
        WordCardActivity cards = user.until(WordCardActivity.class, 5000);
        host.settle(3000, 300);
        return cards;
    }

    /** Runs until the challenge has scored this many cards and shows this many stars today. */
    private void untilScored(final WordCardChallengeActivity challenge, final int cards, final String stars) {
        // Both conditions must hold at the same time: the number of "1022" score requests equals
        // cards, and the star count on screen reads stars. A JSON error while reading the requests
        // fails the test instead of being retried.
        host.until(cards + " cards scored, " + stars + " stars", 30000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                try {
                    return UserSteps.sent("1022").length() == cards
                            && stars.equals(Screens.text(challenge, R.id.cardchallenge_tvStarNum));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    private View popup() {
        // Returns the content view of the latest popup. Callers first wait until a popup exists.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void sayingTheLearnedCardsGivesStarsThatTheChartsAndCalendarShow() throws Exception {
        new Microphone(1000, 1.0).plugIn(); // a second of speech per card, every frame loud
        HomeActivity home = user.startApp();
        WordCardActivity cards = openCards(home);
        user.tap(cards, R.id.swip_startChallenge);
        WordCardChallengeActivity challenge = user.until(WordCardChallengeActivity.class, 5000);
        // once the batch is in, the progress counts its four cards
        host.until("the first card", 5000, Screens.shows(challenge, R.id.cardchallenge_tvName, "dog"));
        // The counter reads 1/4 while the first of the four cards is shown.
        assertEquals("1/4", Screens.text(challenge, R.id.cardchallenge_tv_pb));

        // the four cards of the learned course, each said well: three stars each
        untilScored(challenge, 4, "12");
        // Each card said at full loudness is expected to score exactly 5.0, and the first score
        // sent belongs to dog, the first card.
        JSONArray scores = UserSteps.sent("1022");
        for (int i = 0; i < 4; i++) {
            assertEquals("5.0", scores.getJSONObject(i).getString("score"));
        }
        assertEquals("dog", scores.getJSONObject(0).getString("word"));
        host.until("the summary", 5000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        // The summary shows 12 both as the total and as today's stars, and "1023" posted that
        // total together with the current user id.
        View summary = popup();
        assertEquals("12", Screens.text(summary, R.id.current_StarNum));
        assertEquals("12", Screens.text(summary, R.id.current_todayStarNum));
        assertEquals("12", UserSteps.lastSent("1023").getString("star"));
        assertEquals(WebAccess.userId, UserSteps.lastSent("1023").getString("userId"));

        user.tap(summary.findViewById(R.id.current_btnTodayCharts));
        TodayStarChartsActivity today = user.until(TodayStarChartsActivity.class, 5000);
        host.settle(5000, 500);
        RecyclerView rows = (RecyclerView) today.findViewById(R.id.todaystar_rcv);
        // Today's chart has a single row, holding this user's 12 stars.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("12", Screens.text(rows.getChildAt(0), R.id.starCharts_starNum));
        user.tap(today, R.id.todaystar_back);
        host.settle(3000, 300);

        // back on the deck: today's stars, the star calendar and the all-time chart
        assertTrue(host.top() == cards);
        // Going back returns to the same deck instance, which now shows today's 12 stars.
        assertEquals("12", Screens.text(cards, R.id.suo_tv_starNum));
        user.tap(cards, R.id.suo_star_calendar);
        WordCardHfenActivity calendar = user.until(WordCardHfenActivity.class, 5000);
        ListView days = (ListView) calendar.findViewById(R.id.wordcardhfen_lv);
        assertEquals(1, days.getAdapter().getCount());
        // The calendar lists one entry: today's date in yyyyMMdd, four spaces, then the star
        // count.
        assertEquals(MyTimeManager.getTodayyyyMMddTime() + "    ★ × 12", days.getAdapter().getItem(0));
        user.tap(calendar, R.id.wordcardhfen_btnback);
        host.settle(3000, 300);
        user.tap(cards, R.id.suo_btn_historyCharts);
        HistoryStarChartsActivity history = user.until(HistoryStarChartsActivity.class, 5000);
        host.settle(5000, 500);
        RecyclerView all = (RecyclerView) history.findViewById(R.id.historystar_rcv);
        // The all-time chart likewise has one row, with 12.
        assertEquals(1, all.getAdapter().getItemCount());
        assertEquals("12", Screens.text(all.getChildAt(0), R.id.starCharts_starNum));
    }

    @Test
    public void aCardGetsStarsByItsScore() throws Exception {
        // loud in 30%, 60%, 70% and all of the speech: about 1.7, 3.3, 3.7 and 5 points
        Microphone microphone = new Microphone(1000, 0.3, 0.6, 0.7, 1.0).plugIn();
        HomeActivity home = user.startApp();
        WordCardActivity cards = openCards(home);
        user.tap(cards, R.id.swip_startChallenge);
        WordCardChallengeActivity challenge = user.until(WordCardChallengeActivity.class, 5000);

        // Running star totals after each card. With scores in the bands below, the cards earn 0,
        // 1, 2 and 3 stars, for example 0 + 1 + 2 = 3 after the third.
        String[] totals = {"0", "1", "3", "6"};
        for (int n = 1; n <= 4; n++) {
            untilScored(challenge, n, totals[n - 1]);
        }
        JSONArray scores = UserSteps.sent("1022");
        // Each card's score must fall in its half-open band: [0,2.5), [2.5,3.5), [3.5,4) and
        // [4,5.01). The top bound of 5.01 lets a full 5.0 pass.
        double[][] bands = {{0, 2.5}, {2.5, 3.5}, {3.5, 4}, {4, 5.01}};
        for (int i = 0; i < 4; i++) {
            double score = Double.parseDouble(scores.getJSONObject(i).getString("score"));
            assertTrue("card " + (i + 1) + " scored " + score, score >= bands[i][0] && score < bands[i][1]);
        }
        // One recording per card, so no card was recorded twice.
        assertEquals(4, microphone.recordings());
        host.until("the summary", 5000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        // The total 0 + 1 + 2 + 3 = 6 shows in the summary and is also what "1023" posts.
        assertEquals("6", Screens.text(popup(), R.id.current_StarNum));
        assertEquals("6", UserSteps.lastSent("1023").getString("star"));
    }

    @Test
    public void aCollectedCardIsListedAmongTheCollectedCards() throws Exception {
        HomeActivity home = user.startApp();
        WordCardActivity cards = openCards(home);
        SwipeFlingAdapterView deck = (SwipeFlingAdapterView) cards.findViewById(R.id.swipe_view);
        View top = deck.getSelectedView();
        // At the start the deck's top card is dog.
        assertEquals("dog", Screens.text(top, R.id.name));
        user.tap(top.findViewById(R.id.card_collect));
        host.settle(3000, 300);
        // Collecting sends a "1082" request with oper "1", the word and its course code.
        assertEquals("1", UserSteps.lastSent("1082").getString("oper"));
        assertEquals("dog", UserSteps.lastSent("1082").getString("word"));
        assertEquals("course1", UserSteps.lastSent("1082").getString("courseCode"));

        user.tap(cards, R.id.suo_btn_cardlist);
        AllCollectionWordCardListActivity list = user.until(AllCollectionWordCardListActivity.class, 5000);
        host.settle(3000, 300);
        // Switches the list to collected cards, which holds only dog, shown with its meaning 狗.
        user.tap(list, R.id.allcollection_btn_collection);
        ListView collected = (ListView) list.findViewById(R.id.allcollection_lv);
        assertEquals(1, collected.getAdapter().getCount());
        assertEquals("dog", Screens.text(collected.getChildAt(0), R.id.item_collection_tv_word));
        assertEquals("狗", Screens.text(collected.getChildAt(0), R.id.item_collection_tv_ch));
        user.tap(list, R.id.allcollection_btnback);
        host.settle(3000, 300);

        // dropped again: the server forgets it too
        user.tap(deck.getSelectedView().findViewById(R.id.card_collect));
        host.settle(3000, 300);
        // The second tap on the same card's button sends oper "0".
        assertEquals("0", UserSteps.lastSent("1082").getString("oper"));
    }
}
