/*
 * Signs in as an existing account and checks that the Today tab's AI-talk icon shows that
 * account's current coin count from the server, not the count at login, and that the back button
 * returns to the same Home. The server is seeded directly before the app starts, and changed again
 * once Home has settled.
 */
package com.dalvetro.jimmyenglish.SmartJimmy;

import android.content.Context;
import android.provider.Settings;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.jimmyenglish.ServerCalls;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 16, Smart Jimmy: the Today tab's AI-talk icon opens the screen with the user's coins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OptimizationActivityTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        StubServer.reset();
    }

    @Test
    public void aiTalkIconShowsTheCoinsOfTheAccount() throws Exception {
        // the account of this phone, from an earlier install, holds 25 coins at login
        Context app = RuntimeEnvironment.getApplication();
        String device = "5a1f0c3e9b7d2468";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        String userId = ServerCalls.call("code", "1000", "deviceId", device).getString("userId");
        ServerCalls.call("code", "1093", "userId", userId, "coin", "25");

        Screens.reachHome(host, 20000);
        host.settle(5000, 1000);
        HomeActivity home = (HomeActivity) host.top();
        assertEquals(userId, WebAccess.userId);
        // meanwhile the account holds 37 coins: the first opening shows the server's count
        ServerCalls.call("code", "1093", "userId", userId, "coin", "37");

        home.findViewById(R.id.today_iv_aitalk).performClick();
        host.settle(5000, 500);
        OptimizationActivity jimmy = (OptimizationActivity) host.top();
        // The message lists every visible text, to show what appeared instead.
        assertTrue(AppHost.texts(jimmy).toString(), AppHost.texts(jimmy).contains("金币: 37"));

        jimmy.findViewById(R.id.optimization_back).performClick();
        host.settle(5000, 500);
        // assertSame requires the original Home instance rather than a newly started one.
        assertSame(home, host.top());
    }
}
