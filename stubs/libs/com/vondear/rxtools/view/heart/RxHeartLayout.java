// Stand-in for com.vondear.rxtools.view.heart.RxHeartLayout (RxTools library): a layout from
// whose bottom centre each addHeart(color) sends one heart of that colour floating up along a
// random curve, fading out before it leaves the top.
package com.vondear.rxtools.view.heart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;

public class RxHeartLayout extends RelativeLayout {

    private static final long DURATION = 3000;

    private final Random random = new Random();
    private final int heartSize;

    public RxHeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        heartSize = (int) (28 * context.getResources().getDisplayMetrics().density);
        setClipChildren(false);
    }

    public void addHeart(int color) {
        final HeartView heart = new HeartView(getContext(), color);
        LayoutParams lp = new LayoutParams(heartSize, heartSize);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(heart, lp);

        // A cubic Bezier from the bottom centre to a random point at the top, through two random
        // control points.
        final float w = getWidth() - heartSize;
        final float h = getHeight() - heartSize;
        final float x0 = w / 2;
        final float y0 = h;
        final float x1 = random.nextFloat() * w;
        final float y1 = h * 2 / 3;
        final float x2 = random.nextFloat() * w;
        final float y2 = h / 3;
        final float x3 = random.nextFloat() * w;
        final float y3 = 0;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                float x = u * u * u * x0 + 3 * u * u * t * x1 + 3 * u * t * t * x2 + t * t * t * x3;
                float y = u * u * u * y0 + 3 * u * u * t * y1 + 3 * u * t * t * y2 + t * t * t * y3;
                heart.setTranslationX(x - heart.getLeft());
                heart.setTranslationY(y - heart.getTop());
                // Grows in during the first tenth, fades over the whole way.
                float scale = Math.min(1f, 0.2f + t * 8);
                heart.setScaleX(scale);
                heart.setScaleY(scale);
                heart.setAlpha(1 - t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.start();
    }

    /**
     * A filled heart in one colour.
     */
    private static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            path.moveTo(w / 2, h * 0.95f);
            path.cubicTo(w * -0.1f, h * 0.55f, w * 0.15f, h * -0.05f, w / 2, h * 0.28f);
            path.cubicTo(w * 0.85f, h * -0.05f, w * 1.1f, h * 0.55f, w / 2, h * 0.95f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
