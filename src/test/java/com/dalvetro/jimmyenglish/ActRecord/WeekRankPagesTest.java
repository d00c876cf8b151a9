/*
 * Fills the week ranking with 54 scored users so the signed-in user lands in 52nd place. It then
 * checks three things: the list first opens on her page, the top button loads page one scrolled to
 * place 1, and the mine button brings her page back. Each row is read through
 * WeekRankOrderTest.place. Every expected entry says new because no user has stars from last week.
 */
package com.dalvetro.jimmyenglish.ActRecord;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The week rank in pages of 50: a user in 52nd place sees the second page (places 51 to 54) with
 * her own row; "back to first" shows places 1 to 50 from the top, "find me" her page again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeekRankPagesTest {

    @Test
    public void theUsersPageOpensAtHerRowAndTheButtonsMoveBetweenPages() {
        final AppHost host = new AppHost();
        final HomeActivity home = Journey.start(host);
        String me = WebAccess.userId;
        ServerCalls.call("code", "1007", "userId", me, "nickName", "Mia");
        // 51 users study more than Mia this week, 2 less.
        for (int i = 1; i <= 53; i++) {
            // The 1000 call registers a fresh device, and its answer carries the new userId.
            String id = ServerCalls.call("code", "1000", "deviceId", "device-" + i).optString("userId");
            // Users 1 to 51 get 199 down to 149 stars, all above Mia's 100. User 52 gets 3 − 0 = 3
            // and user 53 gets 3 − 1 = 2. So Mia is 52nd, with places 53 and 54 below her.
            ServerCalls.call("code", "1023", "userId", id, "star", "" + (i <= 51 ? 200 - i : 3 - (i - 52)));
        }
        ServerCalls.call("code", "1023", "userId", me, "star", "100");

        Journey.tab(host, home, R.id.home_record__icon, RecordFragment.class);
        final RecyclerView ranks = (RecyclerView) home.findViewById(R.id.weekrank_rec);
        host.until("the second page, at Mia", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                // Page two holds places 51 to 54, hence four items. Place 52 has no cup, so its
                // number shows as text.
                return ranks.getAdapter().getItemCount() == 4 && shown(ranks).contains("52 new mine");
            }
        });

        home.findViewById(R.id.weekrank_btn_top).performClick();
        host.until("the first page, from the top", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                // A full first page has 50 items. The topmost fully visible row must be place 1,
                // so the list was scrolled to the top and not only reloaded.
                return ranks.getAdapter().getItemCount() == 50 && "cup 1 new".equals(firstShown(ranks));
            }
        });

        home.findViewById(R.id.weekrank_btn_mine).performClick();
        host.until("Mia's page again", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return ranks.getAdapter().getItemCount() == 4 && shown(ranks).contains("52 new mine");
            }
        });
        // All four rows lack cups and last-week places, and only Mia's row carries mine.
        assertEquals(Arrays.asList("51 new", "52 new mine", "53 new", "54 new"), shown(ranks));
    }

    /** The places of the rows on screen, top to bottom. */
    static List<String> shown(RecyclerView list) {
        List<String> places = new ArrayList<>();
        for (View row : Journey.rows(list)) {
            places.add(WeekRankOrderTest.place(row));
        }
        return places;
    }

    /** The place shown in the topmost row on screen. */
    static String firstShown(RecyclerView list) {
        // Position -1 means no row is fully visible, and a holder can be missing while rows are
        // not laid out. Both cases give the empty string, so the condition is false instead of
        // throwing.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        RecyclerView.ViewHolder holder = first < 0 ? null : list.findViewHolderForAdapterPosition(first);
        View row = holder == null ? null : holder.itemView;
        return row == null ? "" : WeekRankOrderTest.place(row);
    }
}
