/*
 * Walks through the help screens reached from the Mine tab, against the stub server, in one test.
 * Each step taps a view on the current screen and waits with host.until for the next activity or
 * its content. The FAQ URL is fetched from the stub to check the page text, and the feedback
 * comment is checked as it arrives in the 1010 request. The teacher's QR image is awaited until
 * Glide has loaded it, and tapping the second cartoon must show the video view pointing at that
 * cartoon's file.
 */
package com.dalvetro.jimmyenglish.ActMine;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dalvetro.jimmyenglish.FlashActivity;
import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static com.dalvetro.jimmyenglish.Screens.shows;
import static com.dalvetro.jimmyenglish.Screens.topIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 19, help: from the Mine tab, the FAQ page and a feedback (1010); asking the teacher on
 * WeChat (the QR code), and from there the cartoons (1041), one of which plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CommonProblemActivityTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        StubServer.reset();
    }

    @Test
    public void faqFeedbackTeacherAndCartoons() throws Exception {
        // Starting from FlashActivity runs the real start-up path until Home is on top.
        host.launch(FlashActivity.class);
        host.until("home", 30000, topIs(host, HomeActivity.class));
        HomeActivity home = (HomeActivity) host.top();
        home.findViewById(R.id.home_my_icon).performClick();
        // The nickname text appearing is the sign that the Mine tab has loaded the user.
        host.until("the Mine tab", 5000, shows(home, R.id.mine_nickname, "宝宝"));

        home.findViewById(R.id.mine_problem).performClick();
        host.until("the FAQ", 5000, topIs(host, CommonProblemActivity.class));
        CommonProblemActivity faq = (CommonProblemActivity) host.top();
        // The shadow records the last URL handed to the WebView, which is what is checked here.
        String page = shadowOf((WebView) faq.findViewById(R.id.common_problem_webView)).getLastLoadedUrl();
        assertEquals("https://localhost/qa/qa.html", page);
        // The same URL is opened directly, and the stub server serves it, so the page content can
        // be checked.
        try (InputStream in = new URL(page).openStream()) {
            // The \\A delimiter makes Scanner return the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("奖学金怎么得"));
        }

        faq.findViewById(R.id.common_problem_Comment).performClick();
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) box.getContentView().findViewById(R.id.mineComment_et_comment)).setText("希望 多一些 动物单词");
        box.getContentView().findViewById(R.id.mineComment_port).performClick();
        // Submitting closes the pop-up at once, before the request has been seen.
        assertFalse(box.isShowing());
        host.until("the feedback", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                // Polls the raw request log until it mentions userId, so the parse below finds a
                // feedback entry at index 0.
                return StubServer.requests("1010").contains("userId");
            }
        });
        JSONObject feedback = new JSONArray(StubServer.requests("1010")).getJSONObject(0);
        assertEquals("希望多一些动物单词", feedback.getString("comment"));
        assertEquals(WebAccess.userId, feedback.getString("userId"));
        faq.findViewById(R.id.common_problem_btnback).performClick();
        host.until("Mine again", 5000, topIs(host, HomeActivity.class));

        home.findViewById(R.id.mine_wxask).performClick();
        host.until("ask the teacher", 5000, topIs(host, WXAskActivity.class));
        final WXAskActivity ask = (WXAskActivity) host.top();
        host.until("the teacher's QR code", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                // Glide fades from the placeholder to the picture it fetched
                Drawable qr = ((ImageView) ask.findViewById(R.id.wxask_iv_ewm)).getDrawable();
                // During the fade, the ImageView holds a TransitionDrawable whose layer 1 is the
                // fetched image.
                if (qr instanceof TransitionDrawable) {
                    qr = ((TransitionDrawable) qr).getDrawable(1);
                }
                // Until the fetch completes, the drawable is not a GlideDrawable and the wait
                // continues.
                return qr instanceof GlideDrawable;
            }
        });

        ask.findViewById(R.id.wxask_getCarton).performClick();
        host.until("the cartoons", 5000, topIs(host, GetCartonActivity.class));
        GetCartonActivity cartons = (GetCartonActivity) host.top();
        // Waiting for one title ensures the list is filled before its rows are read and clicked.
        host.until("the cartoon list", 10000, shows(cartons, "The Little Dog"));
        assertTrue(AppHost.texts(cartons).contains("Hello, Jimmy!"));
        ListView list = (ListView) cartons.findViewById(R.id.carton_list);
        // Position 1 is the second row, so the video set afterwards ends in carton-2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        VideoView video = (VideoView) cartons.findViewById(R.id.carton_video);
        // The video view is made visible by the item click, before its URI is checked.
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("https://localhost/download/carton-2.mp3", shadowOf(video).getVideoURIString());
    }
}
