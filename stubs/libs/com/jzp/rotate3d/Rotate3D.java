// Stand-in for com.jzp.rotate3d.Rotate3D (Rotate3D library): a card flip of the parent view
// around its vertical axis. The parent turns edge-on, the faces swap (the face shown is hidden and
// the other shown), and it turns back flat; each transform() flips once more.
package com.jzp.rotate3d;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class Rotate3D {
    private static final long DURATION = 600;

    private final Context context;
    private final View parentView;
    private final View positiveView;
    private final View negativeView;
    private boolean positiveShown = true;
    private ValueAnimator animator;

    private Rotate3D(Builder builder) {
        this.context = builder.context;
        this.parentView = builder.parentView;
        this.positiveView = builder.positiveView;
        this.negativeView = builder.negativeView;
    }

    /**
     * Starts one flip (a running flip is finished first).
     */
    public void transform() {
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
        // Far camera so the near edge does not swell past the screen while turning.
        parentView.setCameraDistance(8000 * context.getResources().getDisplayMetrics().density);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private boolean swapped;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                if (t < 0.5f) {
                    // 0 to 90 degrees: the shown face turns away.
                    parentView.setRotationY(180 * t);
                } else {
                    if (!swapped) {
                        swapped = true;
                        swapFaces();
                    }
                    // -90 to 0 degrees: the other face turns in.
                    parentView.setRotationY(180 * (t - 1));
                }
            }
        });
        animator.start();
    }

    private void swapFaces() {
        View hide = positiveShown ? positiveView : negativeView;
        View show = positiveShown ? negativeView : positiveView;
        hide.setVisibility(View.GONE);
        show.setVisibility(View.VISIBLE);
        positiveShown = !positiveShown;
    }

    public static class Builder {
        private final Context context;
        private View parentView;
        private View positiveView;
        private View negativeView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The view that turns.
         */
        public Builder setParentView(View view) {
            this.parentView = view;
            return this;
        }

        /**
         * The face shown first.
         */
        public Builder setPositiveView(View view) {
            this.positiveView = view;
            return this;
        }

        /**
         * The face shown after the first flip.
         */
        public Builder setNegativeView(View view) {
            this.negativeView = view;
            return this;
        }

        public Rotate3D create() {
            return new Rotate3D(this);
        }
    }
}
