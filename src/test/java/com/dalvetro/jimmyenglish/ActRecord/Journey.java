package com.dalvetro.jimmyenglish.ActRecord;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.Screens;
import com.dalvetro.stubserver.AppHost;
import com.dalvetro.stubserver.StubServer;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Test helper: the user's way from the launcher into the app and between its tabs.
 */
class Journey {

    /** A new install against an empty server: the launcher until the home screen is up. */
    static HomeActivity start(AppHost host) {
        StubServer.reset();
        Screens.reachHome(host, 30000);
        host.settle(20000, 500);
        return (HomeActivity) host.top();
    }

    /** The fragment of this type that the home screen shows, or null. */
    static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Taps the tab icon (again while the tab bar ignores quick taps) until the tab shows. */
    static <T extends Fragment> T tab(AppHost host, final HomeActivity home, final int iconId, final Class<T> type) {
        host.until("the tab " + type.getSimpleName(), 5000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                if (shown(home, type) == null) {
                    home.findViewById(iconId).performClick();
                }
                return shown(home, type) != null;
            }
        });
        return shown(home, type);
    }

    /** The month page of the calendar that shows the month of day. */
    static com.ldf.calendar.view.Calendar page(View root, Calendar day) {
        MonthPager pager = (MonthPager) root.findViewById(com.dalvetro.jimmyenglish.R.id.calendar_view);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            if (v instanceof com.ldf.calendar.view.Calendar) {
                com.ldf.calendar.view.Calendar page = (com.ldf.calendar.view.Calendar) v;
                if (page.getSeedDate() != null && page.getSeedDate().getYear() == day.get(Calendar.YEAR)
                        && page.getSeedDate().getMonth() == day.get(Calendar.MONTH) + 1) {
                    return page;
                }
            }
        }
        return null;
    }

    /** Centre of the day's cell on its month page (six weeks, Sunday first): {x, y}. */
    static float[] cell(View page, Calendar day) {
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        float w = page.getWidth() / 7f;
        float h = page.getHeight() / 6f;
        return new float[]{(index % 7 + 0.5f) * w, (index / 7 + 0.5f) * h};
    }

    /** A finger tap on the day's cell. */
    static void tapDay(View page, Calendar day) {
        float[] xy = cell(page, day);
        long t = android.os.SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, xy[0], xy[1], 0);
        page.dispatchTouchEvent(down);
        page.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** The rows the list shows, in list order. */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            if (holder != null) {
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    /** The texts of the given view in each row the list shows. */
    static List<String> column(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The row whose view textId shows text. */
    static View row(RecyclerView list, int textId, String text) {
        for (View row : rows(list)) {
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + column(list, textId));
    }
}
