package com.dalvetro.jimmyenglish;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvetro.stubserver.AppHost;

/**
 * What the tests wait for and look up on the screens.
 */
public class Screens {

    /** The Activity on top is one of cls. */
    public static AppHost.Condition topIs(final AppHost host, final Class<? extends Activity> cls) {
        return new AppHost.Condition() {
            @Override
            public boolean holds() {
                return cls.isInstance(host.top());
            }
        };
    }

    /** Runs until the Activity on top is one of cls, at most maxMs; returns it. */
    public static <T extends Activity> T until(AppHost host, Class<T> cls, long maxMs) {
        host.until(cls.getSimpleName() + " on top", maxMs, topIs(host, cls));
        return cls.cast(host.top());
    }

    /** Starts the app from the launcher (FlashActivity) and runs until HomeActivity is on top. */
    public static HomeActivity reachHome(AppHost host, long maxMs) {
        host.launch(FlashActivity.class);
        return until(host, HomeActivity.class, maxMs);
    }

    /** One of the activity's visible texts is text. */
    public static AppHost.Condition shows(final Activity activity, final String text) {
        return new AppHost.Condition() {
            @Override
            public boolean holds() {
                return AppHost.texts(activity).contains(text);
            }
        };
    }

    /** The TextView id of the activity reads text. */
    public static AppHost.Condition shows(final Activity activity, final int id, final String text) {
        return new AppHost.Condition() {
            @Override
            public boolean holds() {
                View view = activity.findViewById(id);
                return view != null && text.equals(((TextView) view).getText().toString());
            }
        };
    }

    /** The text of the TextView id in view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id of the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown row of the list (a RecyclerView or a ListView) whose TextView id reads text, or null. */
    public static View row(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View label = list.getChildAt(i).findViewById(id);
            if (label instanceof TextView && text.equals(((TextView) label).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
