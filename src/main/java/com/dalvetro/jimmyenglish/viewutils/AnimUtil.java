package com.dalvetro.jimmyenglish.viewutils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * View animations.
 */
public class AnimUtil {

    /**
     * Flips around the X axis in duration ms: oldView turns away edge-on in the first half, then
     * newView turns in from edge-on and shows. The same view twice flips it in place.
     */
    public static void FlipAnimatorXViewShow(final View oldView, final View newView, final long duration) {
        ObjectAnimator turnAway = ObjectAnimator.ofFloat(oldView, "rotationX", 0f, 90f);
        turnAway.setDuration(duration / 2);
        final ObjectAnimator turnIn = ObjectAnimator.ofFloat(newView, "rotationX", -90f, 0f);
        turnIn.setDuration(duration - duration / 2);
        turnAway.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (oldView != newView) {
                    oldView.setVisibility(View.GONE);
                    oldView.setRotationX(0f);
                }
                newView.setVisibility(View.VISIBLE);
                turnIn.start();
            }
        });
        turnAway.start();
    }
}
