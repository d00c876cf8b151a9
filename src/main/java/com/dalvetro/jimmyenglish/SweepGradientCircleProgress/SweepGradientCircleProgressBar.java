/*
 * Works out all geometry in onDraw from the view's current size, padding and requested radius, so
 * the setters only store a value and call invalidate. Each draw paints a full-circle grey track,
 * then the progress arc over it with either a rotated SweepGradient (two or more colours) or a
 * plain colour, then the percentage text centred in the ring.
 */
package com.dalvetro.jimmyenglish.SweepGradientCircleProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress ring for 0-100: the arc starts at the top, runs clockwise and is painted
 * with a sweep gradient of the given colours. setArcradus gives the ring's radius in dp (a
 * ring that does not fit the view is shrunk to fit); the progress is written in the middle.
 */
public class SweepGradientCircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Matrix matrix = new Matrix();

    private int[] arcColors = {Color.parseColor("#FF7DE3"), Color.parseColor("#FF3580")};
    private int progress = 0;
    private float arcRadiusDp = 60;

    public SweepGradientCircleProgressBar(Context context) {
        this(context, null);
    }

    public SweepGradientCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SweepGradientCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.parseColor("#FF3580"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setArcColors(int[] colors) {
        arcColors = colors;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0-100: setProgress(120) draws a full ring with 100%, and -5 draws no arc with
        // 0%.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Stored in dp and converted with the screen density in onDraw.
     */
    public void setArcradus(int value) {
        arcRadiusDp = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Largest radius that fits inside the padding: half the smaller of the inner width and
        // height.
        float maxRadius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is one eighth of the radius in px, at least 2: 60 dp at density 2 gives a 120
        // px radius and a 15 px stroke.
        float stroke = Math.max(2, arcRadiusDp * density / 8f);
        // Half the stroke lies outside the radius, so the radius is cut to keep the stroke inside
        // the view. In a 200 x 200 view without padding, maxRadius 100 and stroke 15 give min(120,
        // 92.5) = 92.5.
        float radius = Math.min(arcRadiusDp * density, maxRadius - stroke / 2f);
        // Nothing is drawn when the view is too small for any ring, for example at zero size.
        if (radius <= 0) {
            return;
        }
        // Keeps the stroke at most half the radius so the ring always keeps a hole; with radius
        // 92.5, a stroke of 15 stays unchanged.
        stroke = Math.min(stroke, radius / 2f);
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, trackPaint);

        if (arcColors != null && arcColors.length > 1) {
            // A null positions array spreads the colours evenly around the circle, and the last
            // colour ends back at the start next to the first, so the two ends of the gradient
            // meet at the top.
            SweepGradient gradient = new SweepGradient(cx, cy, arcColors, null);
            // A sweep gradient starts at 3 o'clock; turn it to start at the top like the arc.
            matrix.setRotate(-90, cx, cy);
            gradient.setLocalMatrix(matrix);
            arcPaint.setShader(gradient);
        } else {
            arcPaint.setShader(null);
            // A single colour draws a solid arc; a null or empty array falls back to #FF3580.
            arcPaint.setColor(arcColors != null && arcColors.length == 1 ? arcColors[0] : Color.parseColor("#FF3580"));
        }
        // The sweep is in degrees from the top, clockwise: progress 25 gives 90, a quarter ring
        // from 12 to 3 o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, arcPaint);

        // The text size follows the radius: a 92.5 px radius gives 37 px text.
        textPaint.setTextSize(radius / 2.5f);
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down and centres the glyphs vertically on cy.
        canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
