package com.dalvetro.jimmyenglish.ActMine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ActToday.SpeakActivity;
import com.dalvetro.jimmyenglish.ActToday.TodayFragment;
import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.jimmyenglish.WeChat;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.ServerControl;
import com.dalvetro.stubserver.StubServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17, purchase and the trial: past the 3-day trial the gates lead to the purchase screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CoursePurchaseActivityTest {

    private AppHost host;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        host = new AppHost();
        StubServer.reset();
        PublicManager.isThisOpenged = false;
    }

    @After
    public void tearDown() {
        // the pop-up shows once per process; the next test class starts as a new one
        PublicManager.isThisOpenged = false;
    }

    private HomeActivity reachHome() {
        Screens.reachHome(host, 20000);
        host.settle(5000, 1000);
        return (HomeActivity) host.top();
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void afterTheTrialTheGatesLeadToPurchaseWhichOpensThemOnlyOncePaid() throws Exception {
        // first used four days ago: the 3-day trial is over
        SharedPrefsStrListUtil.putStringValue(app, "FisrtUse", "" + (System.currentTimeMillis() / 1000 - 4 * 24 * 3600));
        HomeActivity home = reachHome();
        String userId = WebAccess.userId;
        View badge = home.findViewById(R.id.today_iv_shiyong);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // the Today tab tells the trial is over; "开通" opens the purchase screen
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.pop_duehint_btnKaiTong).performClick();
        host.settle(5000, 500);
        CoursePurchaseActivity buy = (CoursePurchaseActivity) host.top();
        assertTrue(AppHost.texts(buy).contains("还未开通会员"));
        // paying needs WeChat, which this device lacks: the server keeps the user unpaid
        buy.findViewById(R.id.coursepurchase_wxpay).performClick();
        assertEquals("未安装微信,无法使用微信支付", ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.coursepurchase_back).performClick();
        host.settle(5000, 500);
        assertSame(home, host.top());
        assertFalse(MyTimeManager.isUserPayCourser());
        assertEquals(0, new JSONArray(StubServer.requests("1005")).length());

        // the badge still opens the purchase pop-up
        badge.performClick();
        assertTrue(popup() != pop && popup().isShowing());
        popup().dismiss();

        // paid: the payment server marks the user, WeChat hands the result to the app
        ServerControl.setPaid(userId);
        WeChat.answerPaid(BaseResp.ErrCode.ERR_OK);
        host.settle(5000, 500);
        PayScuessActivity done = (PayScuessActivity) host.top();
        assertTrue(AppHost.texts(done).contains("jm01"));
        assertEquals(userId, new JSONArray(StubServer.requests("1005")).getJSONObject(0).getString("userId"));
        done.findViewById(R.id.payss_back).performClick();
        host.settle(5000, 500);
        assertSame(home, host.top());

        // back on Today the app asks the server for the VIP time; the gates are open
        host.until("VIP time from the server", 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return MyTimeManager.isUserPayCourser();
            }
        });
        PopupWindow last = popup();
        badge.performClick();
        assertTrue(popup() == last);
        // the user leaves the app and comes back: the badge is gone
        ActivityController<?> screen = host.screens.get(host.screens.size() - 1);
        screen.pause().stop();
        screen.restart().resume();
        host.settle(5000, 500);
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    /** The step buttons of the Today tab on show (HomeActivity puts in a new one per course change). */
    private View todayButton(HomeActivity home, int id) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TodayFragment && f.isVisible()) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no Today tab on show");
    }

    /** Moves to course day n as the Mine tab's course choice does. */
    private void moveToCourse(int n) {
        PublicManager.NeedChangeStartCourse = n;
        PublicManager.isNeedChangeStartCourse = true;
        ActivityController<?> screen = host.screens.get(host.screens.size() - 1);
        screen.pause().resume();
        host.settle(3000, 300);
    }

    @Test
    public void pastTheTrialOnlyTheDaysReachedInItKeepSpeakTestAndScoreOpen() {
        SharedPrefsStrListUtil.putStringValue(app, "FisrtUse", "" + (System.currentTimeMillis() / 1000 - 4 * 24 * 3600));
        // during the trial the user got to day 2
        SharedPrefsStrListUtil.putIntValue(app, "I3DC", 2);
        PublicManager.isThisOpenged = true;
        HomeActivity home = reachHome();

        moveToCourse(2);
        todayButton(home, R.id.today_btn_speak).performClick();
        Intent speak = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpeakActivity.class.getName(), speak.getComponent().getClassName());

        moveToCourse(3);
        PopupWindow before = popup();
        for (int id : new int[]{R.id.today_btn_speak, R.id.today_btn_test, R.id.today_btn_score}) {
            todayButton(home, id).performClick();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertTrue(popup() != before && popup().isShowing());
            before = popup();
            before.dismiss();
        }
        // the pop-up's "开通" leads to the purchase screen
        todayButton(home, R.id.today_btn_speak).performClick();
        popup().getContentView().findViewById(R.id.pop_duehint_btnKaiTong).performClick();
        host.settle(3000, 300);
        assertTrue(host.top() instanceof CoursePurchaseActivity);
    }
}
