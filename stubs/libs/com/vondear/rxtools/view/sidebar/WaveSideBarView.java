// Stand-in for com.vondear.rxtools.view.sidebar.WaveSideBarView (RxTools library): an A-Z index
// bar drawn down the right edge of the view. While a finger presses or slides on the bar, a wave
// swells out of the bar at the finger with a bubble showing the letter, and each change of letter
// is reported to OnTouchLetterChangeListener on the UI thread.
package com.vondear.rxtools.view.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WaveSideBarView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    private OnTouchLetterChangeListener listener;
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final float barWidth;
    private final float density;
    /**
     * Index of the letter under the finger, -1 when not touched.
     */
    private int choose = -1;
    private float touchY;

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        barWidth = 24 * density;
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        wavePaint.setColor(Color.parseColor("#BE69BE91"));
        wavePaint.setStyle(Paint.Style.FILL);
        bubbleTextPaint.setColor(Color.WHITE);
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
        bubbleTextPaint.setTextSize(24 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float x = getWidth() - barWidth / 2;
        if (choose >= 0) {
            drawWave(canvas);
        }
        for (int i = 0; i < LETTERS.length; i++) {
            letterPaint.setColor(i == choose ? Color.parseColor("#69BE91") : Color.GRAY);
            letterPaint.setFakeBoldText(i == choose);
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2
                    - (letterPaint.descent() + letterPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, letterPaint);
        }
    }

    /**
     * A bell-shaped bulge to the left of the bar at the finger, with the letter in a circle.
     */
    private void drawWave(Canvas canvas) {
        float radius = 28 * density;
        float waveHeight = radius * 3;
        float right = getWidth() - barWidth;
        float peak = right - radius * 0.8f;
        wavePath.reset();
        wavePath.moveTo(right, touchY - waveHeight);
        wavePath.cubicTo(right, touchY - waveHeight / 3, peak, touchY - waveHeight / 2, peak, touchY);
        wavePath.cubicTo(peak, touchY + waveHeight / 2, right, touchY + waveHeight / 3, right, touchY + waveHeight);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        float cx = peak - radius * 1.6f;
        canvas.drawCircle(cx, touchY, radius, wavePaint);
        canvas.drawText(LETTERS[choose], cx, touchY - (bubbleTextPaint.descent() + bubbleTextPaint.ascent()) / 2,
                bubbleTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() < getWidth() - barWidth) {
                    return false;
                }
                touch(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                touch(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void touch(float y) {
        touchY = Math.max(getPaddingTop(), Math.min(getHeight() - getPaddingBottom(), y));
        int index = (int) ((touchY - getPaddingTop()) / itemHeight());
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (index != choose) {
            choose = index;
            if (listener != null) {
                listener.onLetterChange(LETTERS[index]);
            }
        }
        invalidate();
    }
}
