/*
 * Draws a rounded track across the padded width, then a second rounded bar over it whose length is
 * progress percent of that width. setProgressWithAnimation clamps the target to 0..100 and runs a
 * ValueAnimator from the value currently drawn. Each frame stores the animated value and
 * invalidates, so onDraw always reads the latest float.
 */
package com.dalvetro.jimmyenglish.viewutils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded horizontal progress bar for 0-100 that slides from its value to the new one.
 */
public class HorizontalProgressBar extends View {
    private static final long ANIM_DURATION = 300;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One rect is reused for both bars, so onDraw allocates nothing per frame.
     */
    private final RectF rect = new RectF();

    /**
     * The value currently drawn. It passes through fractional values while moving between
     * whole-number targets.
     */
    private float progress = 0;
    private ValueAnimator animator;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#E6E6E6"));
        progressPaint.setColor(Color.parseColor("#FF3580"));
    }

    public void setProgressWithAnimation(int progress) {
        // Out-of-range input is clamped: 150 draws as 100 and -5 as 0.
        int target = Math.max(0, Math.min(100, progress));
        // A running animation is cancelled so that two animators never write progress at once. The
        // new one starts from wherever the old one stopped.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(this.progress, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                HorizontalProgressBar.this.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // A radius of half the height makes both ends of each bar semicircles.
        float radius = (bottom - top) / 2;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // At 0 the bar is not drawn at all, leaving only the track.
        if (progress > 0) {
            // For example, an inner width of 200 px at 25 gives right = left + 50.
            rect.right = left + (right - left) * progress / 100f;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
