/*
 * Builds a small week ranking on the stub server, opens the record tab, and reads back the rows of
 * the week rank list and then the friends list. Star counts are seeded for last week and this
 * week. The test waits for each list to fill, then decodes every row through place. place folds
 * the cup or place text, the arrow with its number and the own-row colour into one string, so a
 * whole row compares as one value. WeekRankPagesTest reads its rows through the same place.
 */
package com.dalvetro.jimmyenglish.ActRecord;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The week rank's order as shown: best week score first, cups for the first three and the place
 * number after them, the change against last week's place, the user's own row marked; the friends
 * list in the same order of score.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeekRankOrderTest {

    @Test
    public void rowsByWeekScoreWithCupsPlacesAndChangeSinceLastWeek() {
        final AppHost host = new AppHost();
        final HomeActivity home = Journey.start(host);
        String me = WebAccess.userId;
        // The 1007 call gives the signed-in user the nickname Mia, which her row must show.
        ServerCalls.call("code", "1007", "userId", me, "nickName", "Mia");
        String ann = ServerCalls.otherUser("device-ann", "Ann");
        String ben = ServerCalls.otherUser("device-ben", "Ben");
        String cat = ServerCalls.otherUser("device-cat", "Cat");
        // Dan is registered but earns no stars, so he must not appear: the list waits for exactly
        // four rows.
        ServerCalls.otherUser("device-dan", "Dan");
        Calendar lastWeek = Calendar.getInstance();
        // Seven days back lands in last week, so these stars give last week's places: Ann 1st with
        // 9, Ben 2nd with 7, Mia 3rd with 5.
        lastWeek.add(Calendar.DAY_OF_MONTH, -7);
        Calendar now = Calendar.getInstance();
        // Last week: Ann, Ben, Mia. This week: Mia, Ann, Ben, then Cat new; Dan did nothing.
        stars(lastWeek, ann, 9);
        stars(lastWeek, ben, 7);
        stars(lastWeek, me, 5);
        stars(now, me, 9);
        stars(now, ann, 7);
        stars(now, ben, 5);
        stars(now, cat, 4);
        // The two 1065 calls with operate 1 put Cat and Ben on Mia's friends list. The friends
        // ranking below expects exactly these two.
        ServerCalls.call("code", "1065", "userId", me, "friId", cat, "operate", "1");
        ServerCalls.call("code", "1065", "userId", me, "friId", ben, "operate", "1");

        Journey.tab(host, home, R.id.home_record__icon, RecordFragment.class);
        final RecyclerView ranks = (RecyclerView) home.findViewById(R.id.weekrank_rec);
        // Waiting on the row count keeps the column reads from running before the list has loaded.
        host.until("the week's ranking", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return Journey.rows(ranks).size() == 4;
            }
        });
        host.settle(5000, 300);
        assertEquals(Arrays.asList("Mia", "Ann", "Ben", "Cat"), Journey.column(ranks, R.id.weekRank_NickName));
        assertEquals(Arrays.asList("9", "7", "5", "4"), Journey.column(ranks, R.id.weekRank_score));
        List<View> rows = Journey.rows(ranks);
        // Mia went from 3rd to 1st: cup 1, up 2, her own row. Ann went from 1st to 2nd and Ben
        // from 2nd to 3rd: down 1 each. Cat had no stars last week, so her place 4 shows as text
        // and her change as new.
        assertEquals(Arrays.asList("cup 1 up 2 mine", "cup 2 down 1", "cup 3 down 1", "4 new"),
                Arrays.asList(place(rows.get(0)), place(rows.get(1)), place(rows.get(2)), place(rows.get(3))));

        home.findViewById(R.id.weekrank_btn_friend).performClick();
        final RecyclerView friends = (RecyclerView) home.findViewById(R.id.myfriendrank_rec);
        host.until("the friends' ranking", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                // Two rows, Ben and Cat: Mia herself is not counted among her friends.
                return Journey.rows(friends).size() == 2;
            }
        });
        assertEquals(Arrays.asList("Ben", "Cat"), Journey.column(friends, R.id.friendRank_NickName));
        assertEquals(Arrays.asList("5", "4"), Journey.column(friends, R.id.friendRank_score));
        // In the friends list places count among friends only, so Ben with 5 takes the first cup
        // and Cat with 4 the second.
        assertEquals(R.drawable.chart_1, resource((ImageView) Journey.rows(friends).get(0).findViewById(R.id.friendRank_cup)));
        assertEquals(R.drawable.chart_2, resource((ImageView) Journey.rows(friends).get(1).findViewById(R.id.friendRank_cup)));
    }

    /** Word-card stars earned that day: they count to the day's score. */
    static void stars(Calendar when, String userId, int stars) {
        // The star count goes as a string, and callAt sends it for the given day, so it counts to
        // that day's week.
        ServerCalls.callAt(when, "code", "1023", "userId", userId, "star", "" + stars);
    }

    /** "cup N" or the place number, then "up N" / "down N" / "new" / "same", then "mine". */
    static String place(View row) {
        StringBuilder out = new StringBuilder();
        ImageView cup = (ImageView) row.findViewById(R.id.weekRank_cup);
        // Places 1 to 3 show a cup image, and a cup from a drawable other than the three maps to
        // 0. Other places show their number in the text view instead.
        if (cup.getVisibility() == View.VISIBLE) {
            int res = resource(cup);
            out.append("cup ").append(res == R.drawable.chart_1 ? 1 : res == R.drawable.chart_2 ? 2 : res == R.drawable.chart_3 ? 3 : 0);
        } else {
            out.append(((TextView) row.findViewById(R.id.weekRank_chart)).getText());
        }
        int arrow = resource((ImageView) row.findViewById(R.id.weekRank_updown));
        String change = ((TextView) row.findViewById(R.id.week_updown_num)).getText().toString();
        if (arrow == R.drawable.icon_up) {
            out.append(" up ").append(change);
        } else if (arrow == R.drawable.icon_down) {
            out.append(" down ").append(change);
        } else {
            // With neither arrow, a visible stay icon and an empty number mean no place last week.
            // Anything else reads as "?" followed by the number text.
            out.append(row.findViewById(R.id.week_updown_ivStay).getVisibility() == View.VISIBLE && change.isEmpty()
                    ? " new" : " ?" + change);
        }
        // The user's own row is recognised by its nickname colour matching this fixed ARGB value.
        if (((TextView) row.findViewById(R.id.weekRank_NickName)).getCurrentTextColor() == 0xff1c8ecb) {
            out.append(" mine");
        }
        return out.toString();
    }

    static int resource(ImageView view) {
        // Robolectric's drawable shadow records the resource id a drawable was loaded from, so
        // images are compared by resource id, not by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
