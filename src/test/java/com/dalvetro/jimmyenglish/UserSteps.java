package com.dalvetro.jimmyenglish;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/** What a user does on the device, for the job tests: start the app, tap, wait, look. */
public class UserSteps {

    final AppHost host;
    /** When the last tap was made (the app drops a tap that follows another within 500 ms). */
    long lastTap;

    public UserSteps(AppHost host) {
        this.host = host;
    }

    /** Starts the app from the launcher and waits for Home with the first course unzipped. */
    public HomeActivity startApp() {
        return startApp(1);
    }

    /** Starts the app from the launcher and waits for Home with this day's course unzipped. */
    public HomeActivity startApp(final int course) {
        HomeActivity home = reachHome();
        final Context app = RuntimeEnvironment.getApplication();
        host.until("course " + course + " unzipped", 20000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return new File(app.getFileStreamPath("Class"), "课程-" + course + "/word.json").exists();
            }
        });
        host.settle(10000, 500);
        return home;
    }

    /** Starts the app from the launcher and waits for Home. */
    public HomeActivity reachHome() {
        return Screens.reachHome(host, 20000);
    }

    /**
     * Leaves the app with Home closed, and the app's process ends (as the app's own exit does):
     * the next start begins with the values a new process has.
     */
    public void leave(HomeActivity home) {
        home.finish();
        host.settle(5000, 500);
        WebAccess.isNewInstal = false;
    }

    /** Taps a view as the user does, a little after the last tap, and lets the app answer. */
    public void tap(View view) {
        while (System.currentTimeMillis() - lastTap < 600) {
            host.step();
        }
        if (!view.performClick()) {
            throw new AssertionError("nothing answers a tap on " + view);
        }
        lastTap = System.currentTimeMillis();
        host.step();
    }

    public void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Runs until the top screen is of this class. */
    public <T extends Activity> T until(Class<T> cls, long maxMs) {
        return Screens.until(host, cls, maxMs);
    }

    /** The file an ImageView shows (the picture the user sees), from its Glide request. */
    public static String picture(ImageView view) {
        Object request = view.getTag();
        if (!(request instanceof Request)) {
            return "";
        }
        try {
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return String.valueOf(model.get(request));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The requests with this code that the server took, oldest first. */
    public static JSONArray sent(String code) throws Exception {
        return new JSONArray(StubServer.requests(code));
    }

    public static JSONObject lastSent(String code) throws Exception {
        JSONArray all = sent(code);
        return all.length() == 0 ? null : all.getJSONObject(all.length() - 1);
    }
}
