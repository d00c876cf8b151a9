/*
 * Launches the text-selection screen, works out where the word English is drawn, and sends raw
 * touch events to the TextView. First comes a held press until the word popup appears, then a
 * quick tap. It checks the popup's word, that exactly one background-colour span covers exactly
 * that word, and that the tap removes every such span.
 */
package com.dalvetro.jimmyenglish.ActTextSelect;

import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.R;
import com.dalvetro.stubserver.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Selecting a word of the text by a long press shows it in the popup; a tap clears the selection. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class STTActivityTest {

    @Test
    public void longPressOnAWordSelectsThatWordAndShowsIt() {
        final AppHost host = new AppHost();
        STTActivity screen = host.launch(STTActivity.class);
        final TextView text = (TextView) screen.findViewById(R.id.tv_test);
        host.settle(3000, 300);

        // the middle of "English", where the text is laid out
        String content = text.getText().toString();
        // The text must contain English; otherwise indexOf gives -1 and the offsets below point at
        // nothing.
        int start = content.indexOf("English");
        // Read after the settle, since getLayout returns null until the view has been laid out.
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(start);
        // Layout positions are relative to the text area and touch coordinates to the view, so the
        // total padding is added. x is the midpoint between the word's left and right edges, and y
        // the middle of its line.
        float x = text.getTotalPaddingLeft()
                + (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(start + "English".length())) / 2;
        float y = text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;

        // the finger stays down until the long press fires
        long down = SystemClock.uptimeMillis();
        // Only the down event is sent here. The up follows once the popup shows, so the press
        // outlasts the long-press timeout.
        text.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        host.until("the word popup", 3000, new AppHost.Condition() {
            @Override
            public boolean holds() {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.pop_dic_word) != null;
            }
        });
        // The up keeps its press's down time, so the view treats it as the end of the same
        // gesture.
        text.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("English", ((TextView) popup.getContentView().findViewById(R.id.pop_dic_word)).getText().toString());
        Spanned shown = (Spanned) text.getText();
        BackgroundColorSpan[] marks = shown.getSpans(0, shown.length(), BackgroundColorSpan.class);
        // A single span from start to the word's end shows that the selection is the word alone,
        // not the line or a neighbour.
        assertEquals(1, marks.length);
        assertEquals(start, shown.getSpanStart(marks[0]));
        assertEquals(start + "English".length(), shown.getSpanEnd(marks[0]));

        // a short tap on the text clears the selection
        long tap = SystemClock.uptimeMillis();
        // The tap lands on the same point, on the selected word itself.
        text.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, x, y, 0));
        // 50 ms between down and up is well below the long-press timeout, so this counts as a tap.
        text.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle(1000, 200);
        shown = (Spanned) text.getText();
        assertTrue(shown.getSpans(0, shown.length(), BackgroundColorSpan.class).length == 0);
    }
}
