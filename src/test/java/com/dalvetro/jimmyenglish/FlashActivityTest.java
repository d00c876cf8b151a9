/*
 * Drives the app from launch to HomeActivity through Screens.reachHome and checks the requests
 * StubServer recorded, counted per request code. The first test follows a new install through
 * registration, the first course's download and a second launch. The second test shows that a
 * userId already stored in the "login" preferences is enough to reach home while the server is
 * stopped. setUp gives each test a new AppHost and a freshly reset StubServer.
 */
package com.dalvetro.jimmyenglish;

import android.content.Context;

import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1, getting in: from the launcher to the Today tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FlashActivityTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = new AppHost();
        StubServer.reset();
    }

    private static int count(String code) throws Exception {
        // StubServer.requests returns JSON array text of the requests recorded for that code, so
        // its length is how many times the app sent that code.
        return new JSONArray(StubServer.requests(code)).length();
    }

    private HomeActivity reachHome() {
        return Screens.reachHome(host, 20000);
    }

    @Test
    public void newInstallRegistersThenLaunchesLogInWithTheStoredUser() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        HomeActivity home = reachHome();
        String userId = app.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        assertEquals(1, count("1000"));
        // 1004 and 1033 must each be sent once on the first launch, while 1034 may be repeated, so
        // only a lower bound is checked for it.
        assertTrue(count("1004") == 1 && count("1034") >= 1 && count("1033") == 1);
        assertTrue(!userId.isEmpty());
        host.settle(20000, 1500);
        assertTrue(AppHost.texts(home).contains("DAY 1"));
        // the first course is downloaded and unzipped for the Today tab
        host.until("course 1 unzipped", 20000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return new File(app.getFileStreamPath("Class"), "课程-1/word.json").exists();
            }
        });

        // a second launch logs in with the stored user and does not register again
        home.finish();
        host.settle(5000, 500);
        reachHome();
        // After the second launch, 1000 is still counted once while 1004 reaches two. Index 1 of
        // the 1004 requests is therefore the second login, which must carry the userId stored by
        // the first.
        assertEquals(1, count("1000"));
        assertEquals(2, count("1004"));
        assertEquals(userId, new JSONArray(StubServer.requests("1004")).getJSONObject(1).getString("userId"));
    }

    @Test
    public void launchWhileTheServerIsDownStillOpensHomeForAKnownUser() {
        // commit writes synchronously, so the userId is stored before the launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .edit().putString("userId", "10001").commit();
        StubServer.stop();
        try {
            assertTrue(reachHome() != null);
        } finally {
            // Restarting in finally keeps a failed assertion from leaving the server stopped.
            StubServer.start();
        }
    }
}
