/*
 * Drives the card view with a small adapter at a fixed 400 by 600 size. One test flings the top
 * card left and checks that the listener calls arrive in order and that the next card becomes the
 * top at rest. The other checks that a press and release in one place counts as a click on the top
 * card's item. The main looper is idled by hand so that the fling's animation can finish.
 */
package com.dalvetro.jimmyenglish.swipecaredview;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwipeFlingAdapterViewTest {

    @Test
    public void swipeLeftThrowsTopCardAndTellsListener() {
        // The adapter reads this mutable list, so removing from it in the listener changes what
        // the view shows next.
        final List<String> items = new ArrayList<>(Arrays.asList("cat", "dog", "pig"));
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
                tv.setText(items.get(position));
                return tv;
            }
        };
        final StringBuilder calls = new StringBuilder();
        SwipeFlingAdapterView view = new SwipeFlingAdapterView(RuntimeEnvironment.getApplication());
        view.setIsNeedSwipe(false);
        view.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                calls.append("remove;");
                items.remove(0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                calls.append("left ").append(dataObject).append(';');
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                calls.append("right ").append(dataObject).append(';');
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                calls.append("left over ").append(itemsInAdapter);
            }

            @Override
            public void onScroll(float progress, float scrollXProgress) {
            }
        });
        view.setAdapter(adapter);
        layout(view);
        // All three cards are laid out at once, and the selected view is the top card, the first
        // item.
        assertEquals(3, view.getChildCount());
        assertEquals("cat", ((TextView) view.getSelectedView()).getText().toString());

        view.swipeLeft();
        // The main looper is paused, so the exit animation and the callbacks it posts run only
        // while it is idled here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A new layout is needed after notifyDataSetChanged for the child count and the top card
        // to reflect the removal.
        layout(view);

        // The exit callback comes before removal, and the about-to-empty count is taken after it:
        // 3 items minus 1 gives 2.
        assertEquals("left cat;remove;left over 2", calls.toString());
        assertEquals(2, view.getChildCount());
        assertEquals("dog", ((TextView) view.getSelectedView()).getText().toString());
        // The new top card must be at rest, not carrying the thrown card's offset.
        assertEquals(0f, view.getSelectedView().getTranslationX(), 0f);
    }

    @Test
    public void tapOnTopCardIsAClick() {
        final List<String> clicked = new ArrayList<>();
        SwipeFlingAdapterView view = new SwipeFlingAdapterView(RuntimeEnvironment.getApplication());
        view.setAdapter(new android.widget.ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("cat", "dog")));
        view.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(MotionEvent event, View v, Object dataObject) {
                clicked.add((String) dataObject);
            }
        });
        layout(view);
        View top = view.getSelectedView();
        // Down and up at the same point 50 ms apart, with no movement, make a tap rather than a
        // drag.
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The listener is given the adapter item of the top card, the first one.
        assertEquals(Arrays.asList("cat"), clicked);
    }

    /**
     * Exact specs make the size independent of the card contents.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 600);
    }
}
