/*
 * Robolectric test that runs the app against StubServer in two phases. First it starts from
 * FlashActivity and waits until course 1 is stored. Then it raises the course day to 3, opens
 * DownloadAllCourseActivity and waits for the completion popup. Finally it checks the "1011"
 * request count, the set of stored course days, and each new day's stored word list against that
 * day's unpacked word.json. PublicManager.nowDayClass is static, so the test changes it for the
 * second phase and tearDown puts it back.
 */
package com.dalvetro.jimmyenglish.ActCard;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.FlashActivity;
import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On the user's third day, with course 1 already on the phone, the screen downloads courses 2 and 3. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DownloadAllCourseActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Restores the static course day so later tests start on day 1.
        PublicManager.nowDayClass = 1;
    }

    /**
     * A TreeSet drops repeats and sorts its entries, so the checks compare which days are stored,
     * not how many words each day has.
     */
    private TreeSet<String> daysIn(List<TodayClassBean> beans) {
        TreeSet<String> days = new TreeSet<>();
        for (TodayClassBean b : beans) {
            days.add(b.getClassDay());
        }
        return days;
    }

    @Test
    public void downloadsOnlyTheCoursesUpToTodayThatAreNotOnThePhone() throws Exception {
        final AppHost host = new AppHost();
        StubServer.reset();
        host.launch(FlashActivity.class);
        host.until("course 1 stored", 30000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return host.top() instanceof HomeActivity && !SharedPrefsStrListUtil
                        .loadSharedPreferencesTodayClassBeanList(app, "AllCourse").isEmpty();
            }
        });
        // Waits for the app to go quiet so that every start-up request is already included in the
        // count taken next.
        host.settle(20000, 1500);
        assertEquals(new TreeSet<>(Arrays.asList("1")), daysIn(SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(app, "AllCourse")));
        // Baseline count of "1011" requests, so the later check measures only the requests made by
        // the download screen.
        int asked = new JSONArray(StubServer.requests("1011")).length();

        // With day 3 and course 1 already present, courses 2 and 3 are left to fetch, which is why
        // the header below expects 2.
        PublicManager.nowDayClass = 3;
        DownloadAllCourseActivity screen = host.launch(DownloadAllCourseActivity.class);
        assertEquals("当前共需下载2课资源", ((TextView) screen.findViewById(R.id.downloadAllCourse_tv_All)).getText().toString());
        host.until("all courses downloaded", 30000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing();
            }
        });
        TextView done = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.general_text);
        assertEquals("全部课程下载完成\n是否退出?", done.getText().toString());

        // One more request per missing course: one for 2 and one for 3.
        assertEquals(asked + 2, new JSONArray(StubServer.requests("1011")).length());
        assertEquals(new TreeSet<>(Arrays.asList("1", "2", "3")), daysIn(SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(app, "AllCourse")));
        for (String day : new String[]{"2", "3"}) {
            // Reads the word.json unpacked under Class/课程-N; the stored word list must follow its
            // order.
            JSONArray words = new JSONArray(DownloadAllCourseActivity.getFileUTF8(
                    new File(app.getFileStreamPath("Class"), "课程-" + day + "/word.json").getPath()));
            List<String> expected = new ArrayList<>();
            for (int i = 0; i < words.length(); i++) {
                expected.add(words.getJSONObject(i).getString("Word"));
            }
            List<String> stored = new ArrayList<>();
            for (TodayClassBean b : SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(app, "Course_Today" + day)) {
                stored.add(b.getWord());
                // The first wrong meaning offered for a word must differ from its right meaning.
                assertTrue(!b.getMistakeChineseWord0().equals(b.getChineseWord()));
            }
            assertEquals(expected, stored);
        }
    }
}
