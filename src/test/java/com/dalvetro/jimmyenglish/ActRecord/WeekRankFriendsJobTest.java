/*
 * Seeds three users with this week's scores and a follow from Tom to the user. It then checks the
 * Record tab's week ranking, Lily's page, Lily's friends and the user's own friends page in the
 * Mine tab. Lists load asynchronously, so each step polls with host.until on row counts or texts
 * before reading columns through Journey. Actions go through UI clicks, and results are checked
 * both on screen and by direct stub-server calls through ServerCalls. The order matters: the like
 * and the follow on Lily's page must land first, because the friends pages then expect Mia among
 * Lily's fans and Lily among the user's follows.
 */
package com.dalvetro.jimmyenglish.ActRecord;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.ActMine.MineFragment;
import com.dalvetro.jimmyenglish.ActMine.MyFriendActivity;
import com.dalvetro.jimmyenglish.ActMine.TaFriendActivity;
import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6, the week's ranks and friends: the Record tab's week rank lists the users by this week's
 * study; the user likes and follows the first one on her page and looks at her friends; the Mine
 * tab's friends page shows the one followed and the fans, and follows a fan back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeekRankFriendsJobTest {

    @Test
    public void rankLikeFollowAndFriends() throws Exception {
        final AppHost host = new AppHost();
        final HomeActivity home = Journey.start(host);
        final String me = WebAccess.userId;
        // This gives the user the nickname Mia, which the ranking and Lily's fan list later show.
        ServerCalls.call("code", "1007", "userId", me, "nickName", "Mia");
        // otherUser takes a device id and a nickname and returns the new user's id, which is used
        // below for scores and server queries.
        String lily = ServerCalls.otherUser("device-lily", "Lily");
        String tom = ServerCalls.otherUser("device-tom", "Tom");
        Calendar now = Calendar.getInstance();
        // The stars 3, 2 and 1 give the expected order Lily, Mia, Tom, and the score column of the
        // rank list shows these stars.
        ServerCalls.score(now, lily, "course1", "100", "3", "300", "90", "");
        ServerCalls.score(now, me, "course1", "75", "2", "360", "80", "cat");
        ServerCalls.score(now, tom, "course1", "40", "1", "500", "50", "cat,dog");
        // Tom follows the user, which makes him a fan she has not followed back.
        ServerCalls.call("code", "1065", "userId", tom, "friId", me, "operate", "1");

        Journey.tab(host, home, R.id.home_record__icon, RecordFragment.class);
        final RecyclerView ranks = (RecyclerView) home.findViewById(R.id.weekrank_rec);
        // Journey.rows counts only bound view holders, so a count of 3 means all three ranked rows
        // are laid out.
        host.until("the week's ranking", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return Journey.rows(ranks).size() == 3;
            }
        });
        assertEquals(Arrays.asList("Lily", "Mia", "Tom"), Journey.column(ranks, R.id.weekRank_NickName));
        assertEquals(Arrays.asList("3", "2", "1"), Journey.column(ranks, R.id.weekRank_score));

        // Lily's page: her week, a like and a follow.
        Journey.row(ranks, R.id.weekRank_NickName, "Lily").performClick();
        host.until("Lily's page", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                // Waiting for rank 1 as well as the activity type ensures Lily's data has loaded,
                // not just her screen.
                return host.top() instanceof FavorActivity
                        && "1".equals(text(host.top().findViewById(R.id.text_week_rankNum)));
            }
        });
        host.settle(10000, 300);
        final FavorActivity favor = (FavorActivity) host.top();
        assertEquals("Lily", text(favor.findViewById(R.id.favor_nickName)));
        assertEquals("3", text(favor.findViewById(R.id.tv_week_score)));
        // The like count starts at 0; the like clicked below should raise it to 1.
        assertEquals("0", text(favor.findViewById(R.id.favor_text_favorNum)));
        // The like and the follow are clicked back to back, and the wait below needs both results:
        // a count of 1, one entry in the bottom list and the follow button switched to
        // btn_unattention.
        favor.findViewById(R.id.favor_iv_favorBg).performClick();
        favor.findViewById(R.id.favor_attention).performClick();
        host.until("the like and the follow", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return "1".equals(text(favor.findViewById(R.id.favor_text_favorNum)))
                        && ((RecyclerView) favor.findViewById(R.id.rec_favor_Bottom)).getAdapter().getItemCount() == 1
                        && shadowOf(favor.findViewById(R.id.favor_attention).getBackground()).getCreatedFromResId()
                        == R.drawable.btn_unattention;
            }
        });
        // On the server, the first imageList entry of Lily's page data (call 1058) must carry the
        // user's id, matching the single entry in rec_favor_Bottom.
        assertEquals(me, ServerCalls.call("code", "1058", "userId", lily, "visitUserId", lily)
                .getJSONArray("imageList").getJSONObject(0).getString("userId"));

        // Her friends: she follows no one; her fan is the user.
        favor.findViewById(R.id.favor_TaFriend).performClick();
        host.until("Lily's friends", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return host.top() instanceof TaFriendActivity;
            }
        });
        final TaFriendActivity ta = (TaFriendActivity) host.top();
        // The fans tab is chosen before the wait, since the fan list is what is checked.
        ta.findViewById(R.id.friend_btn_myFans).performClick();
        final RecyclerView taFans = (RecyclerView) ta.findViewById(R.id.friend_recFans);
        host.until("Lily's fans", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return Journey.rows(taFans).size() == 1;
            }
        });
        assertEquals(Arrays.asList("Mia"), Journey.column(taFans, R.id.friendRank_NickName));
        // Lily follows no one, so the adapter of her follow list is empty.
        assertEquals(0, ((RecyclerView) ta.findViewById(R.id.friend_recAttention)).getAdapter().getItemCount());
        ta.findViewById(R.id.friend_back).performClick();
        // friend_back returns to Lily's page, which is then the top activity and is closed with
        // favor_back.
        host.settle(5000, 300);
        host.top().findViewById(R.id.favor_back).performClick();
        host.until("back home", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return host.top() == home;
            }
        });

        // Mine tab, my friends: Lily followed, Tom a fan not yet followed back.
        Journey.tab(host, home, R.id.home_my_icon, MineFragment.class);
        home.findViewById(R.id.mine_friend).performClick();
        host.until("my friends", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return host.top() instanceof MyFriendActivity;
            }
        });
        final MyFriendActivity mine = (MyFriendActivity) host.top();
        final RecyclerView follows = (RecyclerView) mine.findViewById(R.id.friend_recAttention);
        final RecyclerView fans = (RecyclerView) mine.findViewById(R.id.friend_recFans);
        host.until("my follows and fans", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return Journey.rows(follows).size() == 1 && fans.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals(Arrays.asList("Lily"), Journey.column(follows, R.id.attentionRank_NickName));
        // Lily's week score of 3 also shows in the follow row.
        assertEquals(Arrays.asList("3"), Journey.column(follows, R.id.attentionRank_score));
        mine.findViewById(R.id.friend_btn_myFans).performClick();
        host.until("the fans shown", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return Journey.rows(fans).size() == 1;
            }
        });
        android.view.View tomRow = Journey.row(fans, R.id.attentionRank_NickName, "Tom");
        // btn_attention on Tom's row marks a fan the user does not follow yet.
        assertEquals(R.drawable.btn_attention,
                shadowOf(tomRow.findViewById(R.id.attentionRank_notAttention).getBackground()).getCreatedFromResId());
        tomRow.findViewById(R.id.attentionRank_notAttention).performClick();
        // The follow-back is checked on the server: the friend array grows from 1 entry (Lily) to
        // 2.
        host.until("Tom followed back", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return ServerCalls.call("code", "1066", "userId", me).optJSONArray("friArray").length() == 2;
            }
        });
        JSONArray followed = ServerCalls.call("code", "1066", "userId", me).getJSONArray("friArray");
        // The assertions expect Lily, who was followed first, before Tom.
        assertEquals(lily, followed.getJSONObject(0).getString("friId"));
        assertEquals(tom, followed.getJSONObject(1).getString("friId"));
    }

    /**
     * Reads a view's text as a String; a view that is not a TextView fails with
     * ClassCastException.
     */
    static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
