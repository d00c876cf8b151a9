package com.dalvetro.jimmyenglish.ActToday;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.stubserver.AppHost;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does and sees on the device: taps, the popup on top, the picture shown in an
 * ImageView (the lesson file Glide loads into it), and waiting while the device runs.
 */
class Ui {
    final AppHost host;

    Ui(AppHost host) {
        this.host = host;
    }

    /** Lets the device run for ms of its time (background work gets real time too). */
    void run(long ms) {
        for (long t = 0; t < ms; t += 10) {
            host.step();
            if (t % 100 == 0) {
                sleep(2);
            }
        }
    }

    /** Runs the device until cls is on top. */
    <T extends Activity> T until(Class<T> cls, long maxMs) {
        return Screens.until(host, cls, maxMs);
    }

    /** Runs the device until the TextView shows the text, at most 10 s. */
    void untilText(final Activity a, final int id, final String text) {
        host.until("\"" + text + "\" on " + a.getClass().getSimpleName(), 10000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                return text.equals(Screens.text(a, id));
            }
        });
    }

    /** Real time of the last slow tap. */
    private long lastTap;

    /**
     * Taps the view half a second after the last slow tap at the earliest: some screens drop a
     * tap that follows another within 500 ms of the wall clock.
     */
    void tapSlowly(View v) {
        while (System.currentTimeMillis() - lastTap < 520) {
            host.step();
            sleep(5);
        }
        lastTap = System.currentTimeMillis();
        tap(v);
    }

    /** Taps the view, then lets the device run a while. */
    void tap(View v) {
        if (!v.performClick()) {
            throw new AssertionError("nothing answers a tap on " + v);
        }
        run(600);
    }

    void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** The content of the newest popup that is showing. */
    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p == null || !p.isShowing()) {
            throw new AssertionError("no popup is showing");
        }
        return p.getContentView();
    }

    static boolean popupShowing() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing();
    }

    /**
     * For each row of the list: the text of the view with this id, its picture's file name for an
     * ImageView with a picture, or "shown"; rows where that view is not visible are left out.
     */
    static List<String> rows(Activity a, int listId, int id) {
        RecyclerView list = (RecyclerView) a.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            } else if (v instanceof ImageView && !picture((ImageView) v).isEmpty()) {
                out.add(new File(picture((ImageView) v)).getName());
            } else {
                out.add("shown");
            }
        }
        return out;
    }

    /** The lesson file shown in the ImageView: the model of the Glide request bound to it. */
    static String picture(ImageView iv) {
        Object request = iv.getTag();
        if (request == null) {
            return "";
        }
        try {
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            Object m = model.get(request);
            return m == null ? "" : m.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
