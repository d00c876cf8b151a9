/*
 * Seeds a comment by another user, opens the course message board from the Today tab, and writes a
 * comment as the signed-in user. It checks four things: the refusal while nickname or head is
 * missing, the refusal of a blank comment, the server's stored list after sending, and that
 * tapping the other writer's head opens her page with her userId.
 */
package com.dalvetro.jimmyenglish.ActToday;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalvetro.jimmyenglish.ActRecord.FavorActivity;
import com.dalvetro.jimmyenglish.FlashActivity;
import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dalvetro.jimmyenglish.Screens.shows;
import static com.dalvetro.jimmyenglish.Screens.topIs;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9, the course message board: from the Today tab's comment icon, read the course's comments
 * (1017), write one (1016) and open a writer's page from the head.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HistoryCommentActivityTest {

    private AppHost host;

    @Before
    public void setUp() {
        // A new host and a reset stub server for each test keep users and comments from earlier
        // tests off the board.
        host = new AppHost();
        StubServer.reset();
    }

    @Test
    public void readWriteAndOpenAWritersPage() throws Exception {
        String lily = ServerCalls.otherUser("lily-phone", "Lily");
        // The comment is stored with $! between its words. The board must show it with spaces, as
        // the wait below expects.
        ServerCalls.call("code", "1016", "userId", lily, "courseCode", "course1", "comment", "Hello$!from$!Lily");

        host.launch(FlashActivity.class);
        host.until("home", 30000, topIs(host, HomeActivity.class));
        host.top().findViewById(R.id.today_iv_comment).performClick();
        host.until("the message board", 5000, topIs(host, HistoryCommentActivity.class));
        final HistoryCommentActivity board = (HistoryCommentActivity) host.top();
        host.until("Lily's comment", 10000, shows(board, "Hello from Lily"));
        // The writer's nickname is shown with the comment.
        assertTrue(AppHost.texts(board).contains("Lily"));

        // Only a child with a head and a nickname may write (set on the profile screen, job 11).
        board.findViewById(R.id.historyComment_write).performClick();
        // With no nickname and head saved yet, the write button only shows this toast and opens no
        // box.
        assertEquals("评论课程需要先设置头像和昵称", ShadowToast.getTextOfLatestToast());
        Context app = RuntimeEnvironment.getApplication();
        // The nickname goes through the app's own prefs helper, and the head file name into the
        // HeadData prefs. commit writes synchronously, so the next click sees both.
        SharedPrefsStrListUtil.putStringValue(app, "userNickName", "Tom");
        app.getSharedPreferences("HeadData", 0).edit().putString("fileName", "Head1.jpg").commit();

        board.findViewById(R.id.historyComment_write).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        EditText et = (EditText) pop.getContentView().findViewById(R.id.mycomment_et);
        // Only spaces: the code's empty path, nothing is sent and the box stays open.
        et.setText("   ");
        pop.getContentView().findViewById(R.id.mycomment_port).performClick();
        assertEquals("您还没有评论", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        et.setText("I like dogs");
        pop.getContentView().findViewById(R.id.mycomment_port).performClick();
        host.until("my comment on the board", 10000, shows(board, "I like dogs"));

        // Page 1 of 1017 lists the newest comment first, so the own comment sits at index 0 and
        // Lily's has moved to index 1.
        JSONArray comments = ServerCalls.call("code", "1017", "courseCode", "course1", "page", "1")
                .getJSONArray("commentList");
        assertEquals(2, comments.length());
        assertEquals(WebAccess.userId, comments.getJSONObject(0).getString("userId"));
        assertEquals("I like dogs", comments.getJSONObject(0).getString("content"));

        // Lily's comment is now second; her head opens her page.
        RecyclerView list = (RecyclerView) board.findViewById(R.id.historyComment_rcv);
        // The row at adapter position 1 must be bound for its view holder to be found. The wait
        // above has already shown both comments.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.userComment_ivHead).performClick();
        host.until("Lily's page", 5000, topIs(host, FavorActivity.class));
        // The page opens for the writer whose head was tapped, passed as the userId extra.
        assertEquals(lily, host.top().getIntent().getStringExtra("userId"));
        assertTrue(AppHost.texts(host.top()).contains("Lily"));
    }
}
