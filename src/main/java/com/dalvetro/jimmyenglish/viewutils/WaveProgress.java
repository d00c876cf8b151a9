/*
 * Draws a filled circle, then a wave-topped water shape clipped to that circle, then the
 * percentage and caption over both. setValue and setProgressText only store the new value and
 * invalidate. All geometry is recomputed in onDraw from the current size, so nothing needs to be
 * called after a layout change.
 */
package com.dalvetro.jimmyenglish.viewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round "water" progress indicator: the circle fills from the bottom to value percent, with a
 * wave on the surface, and shows the value and a caption ("正在下载", "正在解压") in the middle.
 */
public class WaveProgress extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();

    private int value = 0;
    private String progressText = "";

    public WaveProgress(Context context) {
        this(context, null);
    }

    public WaveProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Text sizes are multiplied by screen density, so they keep the same physical size on any
        // screen.
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.parseColor("#FFE3F0"));
        wavePaint.setColor(Color.parseColor("#FF7DE3"));
        valuePaint.setColor(Color.parseColor("#D81B60"));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(22 * density);
        valuePaint.setFakeBoldText(true);
        textPaint.setColor(Color.parseColor("#D81B60"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(13 * density);
    }

    public void setValue(int value) {
        // Out-of-range values are clamped; for example, 120 shows as 100%.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void setProgressText(String text) {
        // A null caption becomes empty, so drawText always gets a string.
        progressText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre is the centre of the whole view, while the radius fits inside the padded
        // area.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Nothing is drawn before layout gives the view a size, or when padding leaves no room.
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, circlePaint);

        // Water up to value percent of the diameter, its surface one sine period wide.
        float level = cy + radius - 2 * radius * value / 100f;
        // At 0 and 100 the surface is flat, so an empty or full circle shows no wave.
        float amplitude = value == 0 || value == 100 ? 0 : radius / 12f;
        wavePath.reset();
        // Worked example with radius 100 and centre y 100: value 50 puts level at 100, and value 0
        // puts it at 200, the bottom of the circle.
        wavePath.moveTo(cx - radius, level);
        // Walks the diameter in 2 px steps. Because sin(PI*x/radius) completes one period over
        // 2*radius, the point at x = radius/2 sits one amplitude below level, since screen y grows
        // downward.
        for (float x = 0; x <= 2 * radius; x += 2) {
            float y = level + amplitude * (float) Math.sin(Math.PI * x / radius);
            wavePath.lineTo(cx - radius + x, y);
        }
        // From the last wave point, the path goes down to the bottom corners of the circle's
        // bounding square and back, which closes the water shape.
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.lineTo(cx - radius, cy + radius);
        wavePath.close();
        circlePath.reset();
        circlePath.addCircle(cx, cy, radius, Path.Direction.CW);
        // The canvas state is saved and restored so the circle clip limits only the water, not the
        // text drawn next.
        canvas.save();
        canvas.clipPath(circlePath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        // cy is the text baseline, so the percentage sits just above the centre and the caption
        // 1.6 text heights below it.
        canvas.drawText(value + "%", cx, cy, valuePaint);
        canvas.drawText(progressText, cx, cy + textPaint.getTextSize() * 1.6f, textPaint);
    }
}
