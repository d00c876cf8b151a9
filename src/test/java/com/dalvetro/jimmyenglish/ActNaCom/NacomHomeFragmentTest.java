/*
 * Runs the word contest screens against the stub server. UserSteps starts the app, taps, waits for
 * activities and reads the requests the stub recorded. roundEnds opens the result screen directly
 * with the extras a finished round passes, so grade rules and try counts can be tested without
 * playing rounds. The tests check the 1075 result request, the 1084 grade change, the day's try
 * count kept under a key ending in today's date, and what the contest tab, preview, rules, ranks
 * and today's stars show.
 */
package com.dalvetro.jimmyenglish.ActNaCom;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.jimmyenglish.UserSteps;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13, the national word contest: from the contest tab through a round to the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NacomHomeFragmentTest {

    private AppHost host;
    /**
     * Wraps host with the app's common steps: start, tap, wait for a screen, and read recorded
     * requests.
     */
    private UserSteps user;

    @Before
    public void setUp() {
        host = new AppHost();
        StubServer.reset();
        user = new UserSteps(host);
        // each test is a fresh start of the app, whose contest tab then asks for grade and count
        PublicManager.isNotNeedNCSearch = false;
    }

    @Test
    public void aWonRoundCountsATryAndRaisesTheStars() throws Exception {
        HomeActivity home = user.startApp();
        user.tap(home, R.id.home_wordcard_icon);
        // A long settle while the tab fetches the grade and today's count from the server.
        host.settle(10000, 500);
        // A new user starts the day with five tries.
        assertEquals("今天还有5次挑战机会", Screens.text(home, R.id.nacomHome_tv_challengeNum));
        user.tap(home, R.id.nacomHome_btnStart);
        NacomDetailActivity round = user.until(NacomDetailActivity.class, 20000);
        // a new user has learned one course: the round asks its four words
        assertEquals(1, UserSteps.sent("1086").length());
        assertEquals("course1", UserSteps.lastSent("1086").getString("courseCode"));
        int[] pics = {R.id.ncdetail_pic0, R.id.ncdetail_pic1, R.id.ncdetail_pic2, R.id.ncdetail_pic3};
        for (int n = 1; n <= 4; n++) {
            assertEquals(n + "/4", Screens.text(round, R.id.ncdetail_tv_pb));
            String word = Screens.text(round, R.id.ncdetail_wordname);
            ImageView right = null;
            // Checks all four pictures and keeps the last match; e.g. for cat, "3-cat2.jpeg"
            // matches but "3-catfish.jpeg" does not.
            for (int id : pics) {
                ImageView pic = (ImageView) round.findViewById(id);
                // the word's own pictures are "k-word.jpeg", "k-word1.jpeg", "k-word2.jpeg"
                if (new File(UserSteps.picture(pic)).getName().matches("\\d+-" + word + "\\d?\\.jpeg")) {
                    right = pic;
                }
            }
            assertTrue("a picture of " + word, right != null);
            user.tap(right);
            // Copied into finals for the anonymous condition.
            final int next = n + 1;
            final NacomDetailActivity shown = round;
            // A right tap either shows the next number out of four or, after the fourth word,
            // opens the result screen, so the wait accepts both.
            host.until("the next word or the result", 5000, new AppHost.Condition() {
                @Override
                public boolean holds() {
                    return host.top() instanceof NacomFinalActivity
                            || Screens.text(shown, R.id.ncdetail_tv_pb).equals(next + "/4");
                }
            });
        }
        NacomFinalActivity result = user.until(NacomFinalActivity.class, 5000);
        // Settles so the result request has been sent before it is read.
        host.settle(3000, 500);

        // the result is sent: a win after four steps at grade st1; no grade change yet
        JSONObject sent = UserSteps.lastSent("1075");
        assertEquals("1", sent.getString("result"));
        assertEquals("4", sent.getString("step"));
        assertEquals("st1", sent.getString("grade"));
        assertEquals(WebAccess.userId, sent.getString("userId"));
        // This win sent no 1084 grade change.
        assertEquals(0, UserSteps.sent("1084").length());
        // The try count is kept per day under a key ending in today's yyyyMMdd date, and one round
        // makes it 1.
        assertEquals(1, SharedPrefsStrListUtil.getIntValue(RuntimeEnvironment.getApplication(),
                "NaComChallengeNum" + MyTimeManager.getTodayyyyMMdd(), 0));

        user.tap(result, R.id.ncfinal_btn_continue);
        host.settle(10000, 500);
        assertTrue(host.top() == home);
        // Back on the tab, the count has dropped to four.
        assertEquals("今天还有4次挑战机会", Screens.text(home, R.id.nacomHome_tv_challengeNum));
        // the grade fetched again holds the won star: st1 with a total of 1
        assertEquals("1", SharedPrefsStrListUtil.getStringValue(RuntimeEnvironment.getApplication(), "userTotalScore", ""));
    }

    /** The result screen as the round opens it when it ends. */
    private NacomFinalActivity roundEnds(boolean won, int steps) {
        // Passes the extras a round passes: a boolean result and the step count as a string, e.g.
        // roundEnds(true, 4) gives result true and step "4".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NacomFinalActivity.class);
        intent.putExtra("result", won);
        intent.putExtra("step", "" + steps);
        NacomFinalActivity result = host.launch(NacomFinalActivity.class, intent);
        // Settles so the screen has sent its 1075 request and drawn its grade before the caller
        // checks.
        host.settle(3000, 300);
        return result;
    }

    private static int resId(ImageView view) {
        // The drawable resource the view was set from, so the asserts can name the expected
        // drawables instead of comparing pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theGradeMovesOneStepOnlyFromAFullOrAnEmptyStarRow() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // {stored grade, stored total stars, won?, grade sent with the result, grade change sent}
        String[][] cases = {
                {"st1", "2", "1", "st2", "st2"},   // three of three stars: up
                {"st1", "1", "1", "st1", null},    // two of three: only a star more
                {"xb1", "8", "0", "st3", "st3"},   // no star left: down
                {"xb1", "9", "0", "xb1", null},    // one star left: only a star less
                {"st1", "-1", "0", "st1", "st1"},  // the lowest grade stays
                {"wz", "90", "1", "wz", null},     // the highest grade has no full row
        };
        // Each case overwrites the stored grade and star total, then opens a result screen; a win
        // passes 4 steps and a loss 2.
        for (String[] c : cases) {
            SharedPrefsStrListUtil.putStringValue(app, "userNacGrade", c[0]);
            SharedPrefsStrListUtil.putStringValue(app, "userTotalScore", c[1]);
            // Counts the 1084 requests before the round, so each case expects either the same
            // number or exactly one more.
            int changes = UserSteps.sent("1084").length();
            NacomFinalActivity result = roundEnds("1".equals(c[2]), "1".equals(c[2]) ? 4 : 2);
            // Names the case in every failure message, e.g. "xb1 with 8 loses".
            String what = c[0] + " with " + c[1] + (c[2].equals("1") ? " wins" : " loses");
            JSONObject sent = UserSteps.lastSent("1075");
            assertEquals(what, c[3], sent.getString("grade"));
            assertEquals(what, c[2], sent.getString("result"));
            if (c[4] == null) {
                assertEquals(what, changes, UserSteps.sent("1084").length());
            } else {
                assertEquals(what, changes + 1, UserSteps.sent("1084").length());
                assertEquals(what, c[4], UserSteps.lastSent("1084").getString("grade"));
            }
            // The result picture follows only the win or loss, not the grade change.
            assertEquals(what, "1".equals(c[2]) ? R.drawable.text_ncchallenge_success : R.drawable.text_ncchallenge_fail,
                    resId((ImageView) result.findViewById(R.id.ncfinal_iv_result)));
            // Finishes and settles, so the next case opens a new result screen that reads the
            // newly stored values.
            result.finish();
            host.settle(2000, 200);
        }
        // a promotion shows the new grade: st2 with its first star
        SharedPrefsStrListUtil.putStringValue(app, "userNacGrade", "st1");
        SharedPrefsStrListUtil.putStringValue(app, "userTotalScore", "2");
        NacomFinalActivity result = roundEnds(true, 4);
        // The grade is drawn as two pictures, its letters and its number, both read by resource
        // id.
        assertEquals(R.drawable.ncgrade_text_st, resId((ImageView) result.findViewById(R.id.item_nctodaystar_tvGrade)));
        assertEquals(R.drawable.ncgrade_text_2, resId((ImageView) result.findViewById(R.id.item_nctodaystar_tvGradeClass)));
        assertEquals(R.drawable.star_1, resId((ImageView) result.findViewById(R.id.item_nctodaystar_star1)));
        assertEquals(R.drawable.star_0, resId((ImageView) result.findViewById(R.id.item_nctodaystar_star2)));
    }

    @Test
    public void afterFiveTriesTheSixthIsRefusedEvenWhenOnlyTheServerKnowsThem() throws Exception {
        HomeActivity home = user.startApp();
        // Five lost rounds, each sending its 1075 request, so the server holds five tries for
        // today.
        for (int i = 0; i < 5; i++) {
            roundEnds(false, 1).finish();
            host.settle(2000, 200);
        }
        assertEquals(5, UserSteps.sent("1075").length());
        // the local count is lost (the app was installed again); the server still has the five
        Context app = RuntimeEnvironment.getApplication();
        // Sets today's local count to 0, so only the server's record can refuse a sixth try.
        SharedPrefsStrListUtil.putIntValue(app, "NaComChallengeNum" + MyTimeManager.getTodayyyyMMdd(), 0);

        user.tap(home, R.id.home_wordcard_icon);
        host.settle(10000, 500);
        // The tab shows the no-tries-left message from the server's count alone.
        assertEquals("您已完成今日挑战，明天可以继续挑战", Screens.text(home, R.id.nacomHome_tv_challengeNum));
        // Counts the 1087 requests before the tap, so an unchanged count shows that the refused
        // start sent none.
        int asked = UserSteps.sent("1087").length();
        user.tap(home, R.id.nacomHome_btnStart);
        host.settle(3000, 500);
        // The refusal keeps home on top and shows the same text as a toast.
        assertTrue(host.top() == home);
        assertEquals("您已完成今日挑战，明天可以继续挑战", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, UserSteps.sent("1087").length());
    }

    @Test
    public void previewRulesRanksAndTodaysStars() throws Exception {
        HomeActivity home = user.startApp();
        user.tap(home, R.id.home_wordcard_icon);
        host.settle(10000, 500);

        // preview: the four words in course order; "don't know" brings a word back until known
        user.tap(home, R.id.nacomHome_preview);
        NacomLinePreviewActivity preview = user.until(NacomLinePreviewActivity.class, 20000);
        String[] words = {"dog", "cat", "duck", "fish"};
        for (int i = 0; i < 4; i++) {
            assertEquals((i + 1) + "/4", Screens.text(preview, R.id.NCLP_tv_progress));
            assertEquals(words[i], Screens.text(preview, R.id.NCLP_tv_Word));
            // The second word, cat, is marked as not known: its card shows the meaning, and the
            // card's next button moves on.
            if (i == 1) {
                user.tap(preview, R.id.NCLP_btn_notknow);
                View card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                assertEquals("猫", Screens.text(card, R.id.NCLPPOP_tv_mean));
                user.tap(card.findViewById(R.id.NCLPPOP_btn_next));
            } else if (i == 0) {
                // a quick second tap while the card turns moves on only one word
                View know = preview.findViewById(R.id.NCLP_btn_know);
                know.performClick();
                know.performClick();
            } else {
                user.tap(preview, R.id.NCLP_btn_know);
            }
            // Settles after each answer so the card finishes turning before the next check.
            host.settle(2000, 300);
        }
        // After the four words, only the unknown one comes back, counted as one of one.
        assertEquals("1/1", Screens.text(preview, R.id.NCLP_tv_progress));
        assertEquals("cat", Screens.text(preview, R.id.NCLP_tv_Word));
        user.tap(preview, R.id.NCLP_btn_know);
        // Knowing the last word opens a popup, and its confirm button returns to home.
        View done = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("恭喜\n这些单词你全都认识", Screens.text(done, R.id.pop_member_text));
        user.tap(done.findViewById(R.id.pop_member_sure));
        host.settle(3000, 300);
        assertTrue(host.top() == home);

        // a course zip whose unzipping was cut short is unzipped again and the preview opens
        assertTrue(new File(RuntimeEnvironment.getApplication().getFileStreamPath("Class"), "课程-1/word.json").delete());
        user.tap(home, R.id.nacomHome_preview);
        preview = user.until(NacomLinePreviewActivity.class, 20000);
        assertEquals("dog", Screens.text(preview, R.id.NCLP_tv_Word));
        user.tap(preview, R.id.NCLP_btn_back);
        host.settle(3000, 300);

        user.tap(home, R.id.nacomHome_rule);
        NacomRuleActivity rules = user.until(NacomRuleActivity.class, 5000);
        assertTrue(Screens.text(rules, R.id.ncrule_tv_rule).startsWith("1. 每天可以挑战5次"));
        user.tap(rules, R.id.ncrule_btnback);
        host.settle(3000, 300);

        // a won round puts the user on the ranks and among today's stars
        roundEnds(true, 4).finish();
        // The won round's star is what the rank and today's star screens must show.
        host.settle(2000, 200);
        user.tap(home, R.id.nacomHome_rank);
        NacomRankActivity ranks = user.until(NacomRankActivity.class, 5000);
        // Settles while the rank lists load from the server.
        host.settle(5000, 500);
        assertTrue(AppHost.texts(ranks).contains("您本周获得1颗星星排名第1位"));
        // The second tab switches from this week's stars to the total.
        user.tap(ranks, R.id.ncrank_totalrank);
        host.settle(5000, 500);
        assertTrue(AppHost.texts(ranks).contains("您累计获得1颗星星排名第1位"));
        user.tap(ranks, R.id.ncrank_btnBack);
        host.settle(3000, 300);

        user.tap(home, R.id.nacomHome_todaystar);
        NacomTodaystarActivity stars = user.until(NacomTodaystarActivity.class, 5000);
        host.settle(5000, 500);
        RecyclerView list = (RecyclerView) stars.findViewById(R.id.nctodaystar_rcy);
        // Only this user has won today, so the list has a single entry.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
