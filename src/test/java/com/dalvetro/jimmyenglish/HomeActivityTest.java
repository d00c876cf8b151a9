/*
 * Tests HomeActivity's exit popup on the Back key, choosing the start course from the Mine tab,
 * and the course-day rebuild that runs on resume when PublicManager flags a start-course change.
 * setUp clears the two static PublicManager flags and Robolectric's record of killed processes, so
 * each test starts with no change pending and no process marked killed. reachHome waits for the
 * app to settle after Screens.reachHome and returns the activity then on top. Course state is read
 * back through SharedPrefsStrListUtil values such as "nowDayCourse" and the "courseDate" list kept
 * by ListDataSave.
 */
package com.dalvetro.jimmyenglish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvetro.jimmyenglish.utils.ListDataSave;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.ServerControl;
import com.dalvetro.stubserver.StubServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.security.Permission;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Job 22, leaving; job 18, the start course; the course-day rebuild. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeActivityTest {

    private AppHost host;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        host = new AppHost();
        StubServer.reset();
        PublicManager.isNeedChangeStartCourse = false;
        PublicManager.NeedChangeStartCourse = -1;
        ShadowProcess.clearKilledProcesses();
    }

    private HomeActivity reachHome() {
        Screens.reachHome(host, 20000);
        host.settle(5000, 1000);
        // The cast throws ClassCastException if settling leaves some other screen on top.
        return (HomeActivity) host.top();
    }

    private ActivityController<?> topScreen() {
        // The last controller in host.screens is taken as the newest screen. The tests drive
        // lifecycle calls on home through it.
        return host.screens.get(host.screens.size() - 1);
    }

    /** The Back key: pressed on the home screen; released on the window that has the focus then. */
    private PopupWindow pressBack(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // This assumes the key-down opened a popup. If none was shown, pop is null and the next
        // line throws.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.settle(2000, 300);
        return pop;
    }

    private static String today() {
        // The current date as eight digits, year then month then day, in the default time zone:
        // the form in which the "courseDate" entries are compared.
        return new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
    }

    @Test
    public void backAsksToExitCancelStaysExitEndsTheProcess() {
        HomeActivity home = reachHome();

        PopupWindow pop = pressBack(home);
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.exit_cancle).performClick();
        host.settle(2000, 300);
        assertFalse(pop.isShowing());
        assertSame(home, host.top());
        assertFalse(home.isFinishing());

        pop = pressBack(home);
        assertTrue(pop.isShowing());
        // "exit" kills the process and exits the VM; here the VM's exit is caught
        SecurityManager before = System.getSecurityManager();
        // Every permission is allowed, so the rest of the click can run. Only System.exit becomes
        // a SecurityException, which the catch then inspects for the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pop.getContentView().findViewById(R.id.exit_sure).performClick();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the earlier manager lets later tests run without the exit trap.
            System.setSecurityManager(before);
        }
        // ShadowProcess records killProcess calls, so this confirms that the app killed its own
        // pid as well as exiting with status 0.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void mineCourseContentSetsTheStartCourseAndTodayMovesToIt() throws Exception {
        // the first session after a new install: the login does not ask for the number of courses
        HomeActivity home = reachHome();
        assertTrue(WebAccess.isNewInstal);
        assertTrue(AppHost.texts(home).contains("DAY 1"));

        home.findViewById(R.id.home_my_icon).performClick();
        host.settle(2000, 300);
        home.findViewById(R.id.mine_course).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals("第3课", list.getAdapter().getItem(2));
        // The arguments are the item view, its position and its id. Index 2 is the third course,
        // "第3课".
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // HomeActivity asked for itself, SINGLE_TOP: the system hands it the intent and resumes it
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        // Pause, newIntent, then resume: the steps the system takes for a SINGLE_TOP activity that
        // is already on top.
        topScreen().pause().newIntent(again).resume();
        host.settle(5000, 500);

        assertEquals("course3", new JSONArray(StubServer.requests("1063")).getJSONObject(0).getString("courseCode"));
        assertEquals(3, SharedPrefsStrListUtil.getIntValue(app, "nowDayCourse", 0));
        // For course day three there are three dates. The first two hold the same fixed date, and
        // only the last is today.
        assertEquals(Arrays.asList("19701212", "19701212", today()), new ListDataSave(app).getDataList("courseDate"));
        assertTrue(AppHost.texts(home).contains("DAY 3"));
        host.until("course 3 unzipped", 20000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return new File(app.getFileStreamPath("Class"), "课程-3/word.json").exists();
            }
        });
    }

    @Test
    public void courseDayRebuildRestartsTheChosenCourseAndOutlastsTheNextStart() throws Exception {
        HomeActivity home = reachHome();
        // course 2 was half done before
        SharedPrefsStrListUtil.putStringValue(app, "2Level", "3");

        // a change flagged without a course leaves the days as they are, and stays pending
        PublicManager.isNeedChangeStartCourse = true;
        // The pause and resume make HomeActivity read the PublicManager flags. With
        // NeedChangeStartCourse still -1, nothing is rebuilt and the flag stays set.
        topScreen().pause().resume();
        assertEquals(1, SharedPrefsStrListUtil.getIntValue(app, "nowDayCourse", 0));
        assertTrue(PublicManager.isNeedChangeStartCourse);

        // course 2: one date per course day, today the last; course 2 starts over
        PublicManager.NeedChangeStartCourse = 2;
        topScreen().pause().resume();
        host.settle(2000, 300);
        // For course 2 there are two entries, so the list length follows the chosen course day.
        assertEquals(Arrays.asList("19701212", today()), new ListDataSave(app).getDataList("courseDate"));
        assertEquals(2, SharedPrefsStrListUtil.getIntValue(app, "nowDayCourse", 0));
        // The earlier progress of "3" is reset to "0", so course 2 starts over.
        assertEquals("0", SharedPrefsStrListUtil.getStringValue(app, "2Level", ""));
        // Both flags return to their setUp values once the change is applied.
        assertFalse(PublicManager.isNeedChangeStartCourse);
        assertEquals(-1, PublicManager.NeedChangeStartCourse);
        assertTrue(AppHost.texts(home).contains("DAY 2"));

        // the Today tab reports course 2 to the server, so the next start (a new process, the
        // same day) stays on it
        host.until("course 2 reported", 20000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                // requests gives raw text, so a substring check is enough to spot "course2" in any
                // 1031 request.
                return StubServer.requests("1031").contains("course2");
            }
        });
        home.finish();
        host.settle(5000, 500);
        // The flag is set false by hand, so the next start behaves as a later session whose login
        // asks for the number of courses, as a new process would.
        WebAccess.isNewInstal = false;
        assertTrue(AppHost.texts(reachHome()).contains("DAY 2"));
        // Still two dates: the restart on the same day added no course day.
        assertEquals(2, new ListDataSave(app).getDataList("courseDate").size());
    }
}
