package com.dalvetro.jimmyenglish;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

    /** The shown row of the list whose TextView id reads text, or null. */
    public static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (text.equals(text(child, id))) {
                return child;
            }
        }
        return null;
    }
}
