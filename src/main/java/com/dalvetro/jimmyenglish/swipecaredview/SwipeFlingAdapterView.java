/*
 * Shows the first adapter items as a stacked pile and turns drags on the top card into throws or
 * spring-backs. An adapter change only marks the pile stale. The next onLayout rebuilds the
 * children through makeCards, reusing the old views, then places each one the way a FrameLayout
 * would. The touch listener sits on the top card alone and moves it by the raw pointer offset from
 * the down point. throwCard animates the card off-screen and, when the animation ends, leaves
 * removal of the item to the fling listener. The flying flag blocks touches and further throws
 * while a card is leaving.
 */
package com.dalvetro.jimmyenglish.swipecaredview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards over an adapter: item 0 is the top card, up to MAX_VISIBLE items lie under
 * it. The top card can be dragged (unless setIsNeedSwipe(false)); let go past a quarter of the
 * view's width it flies out to that side, otherwise it springs back. swipeLeft() throws it out to
 * the left from code. When a card has left, the listener hears onLeftCardExit/onRightCardExit
 * with its item, then removeFirstObjectInAdapter() (it removes item 0 and notifies), then
 * onAdapterAboutToEmpty with the number of items left. A tap on the top card is reported to
 * the OnItemClickListener.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        /**
         * progress: the drag as a share of the distance that throws the card, -1 (left) to 1
         * (right); scrollXProgress: the drag as a share of the view's width.
         */
        void onScroll(float progress, float scrollXProgress);
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    /**
     * At most this many items, the top card included, get child views; deeper items have none
     * until the pile shrinks.
     */
    private static final int MAX_VISIBLE = 4;
    private static final long EXIT_DURATION = 300;
    private static final long BACK_DURATION = 200;
    /**
     * Tilt in degrees at a drag of the view's full width, and the fixed tilt a thrown card ends
     * at: a 540 px drag on a 1080 px view tilts 7.5 degrees.
     */
    private static final float MAX_ROTATION = 15f;

    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private boolean isNeedSwipe = true;

    /** The adapter changed: the cards are made again at the next layout. */
    private boolean dataChanged = false;
    private View topCard;
    /** The top card is on its way out; touches and swipeLeft wait for it. */
    private boolean flying = false;

    private final int touchSlop;
    /**
     * Vertical step between stacked cards, 6 dp in pixels, so item n sits n steps lower: at
     * density 3, item 2 is 36 px down.
     */
    private final float cardOffsetY;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the top card; drag offsets are measured
     * from them.
     */
    private float downX;
    private float downY;
    private boolean dragging = false;

    /**
     * Both callbacks only mark the pile stale and request a layout, so several changes before the
     * next layout lead to a single rebuild.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        cardOffsetY = 6 * context.getResources().getDisplayMetrics().density;
    }

    public void setIsNeedSwipe(boolean needSwipe) {
        isNeedSwipe = needSwipe;
    }

    public void setFlingListener(onFlingListener onFlingListener) {
        flingListener = onFlingListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering the old adapter stops its later notifications from marking this view
        // stale.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        // The top card is always item 0.
    }

    /**
     * Throws the top card out to the left, as a drag to the left would.
     */
    public void swipeLeft() {
        throwCard(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rebuilding here, before the children are measured and placed, lets the new cards be laid
        // out in the same pass.
        if (dataChanged) {
            dataChanged = false;
            makeCards();
        }
        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();
        // Bounds are relative to this view: a width of 1080 with 20 px padding on each side gives
        // a 1040 px area starting at x 20.
        int parentRight = right - left - getPaddingRight();
        int parentBottom = bottom - top - getPaddingBottom();
        Rect container = new Rect();
        Rect out = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            // Children are measured here against the padded area at its exact size: MATCH_PARENT
            // fills it less the margins, and WRAP_CONTENT is capped by it.
            child.measure(
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(parentRight - parentLeft, MeasureSpec.EXACTLY),
                            lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(parentBottom - parentTop, MeasureSpec.EXACTLY),
                            lp.topMargin + lp.bottomMargin, lp.height));
            // A gravity of -1 means none was set, and the card is then centred.
            int gravity = lp.gravity == -1 ? Gravity.CENTER : lp.gravity;
            container.set(parentLeft + lp.leftMargin, parentTop + lp.topMargin,
                    parentRight - lp.rightMargin, parentBottom - lp.bottomMargin);
            Gravity.apply(gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), container, out);
            child.layout(out.left, out.top, out.right, out.bottom);
        }
    }

    /**
     * Takes the first MAX_VISIBLE items from the adapter, item 0 drawn last (on top). The views of
     * the last stack are handed back to the adapter to reuse.
     */
    private void makeCards() {
        // Old children are kept as reuse candidates; each new position takes the last one left,
        // and any leftovers are dropped.
        List<View> scrap = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            scrap.add(getChildAt(i));
        }
        // Removal inside layout does not request another layout from within onLayout.
        removeAllViewsInLayout();
        topCard = null;
        if (adapter == null) {
            return;
        }
        int count = Math.min(adapter.getCount(), MAX_VISIBLE);
        // Adds from the deepest item up, so item 0 is added last and drawn on top: with 6 items,
        // positions 3, 2, 1, 0 are made.
        for (int position = count - 1; position >= 0; position--) {
            View convertView = scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
            View card = adapter.getView(position, convertView, this);
            // A reused view may still carry the offset and tilt of an earlier drag or throw.
            card.setTranslationX(0);
            card.setRotation(0);
            card.setTranslationY(position * cardOffsetY);
            // Only the top card listens to touches, so a reused former top card loses its
            // listener.
            card.setOnTouchListener(null);
            ViewGroup.LayoutParams lp = card.getLayoutParams();
            // Params are converted to FrameLayout.LayoutParams because onLayout casts every
            // child's params to that type.
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            } else if (!checkLayoutParams(lp)) {
                lp = generateLayoutParams(lp);
            }
            addViewInLayout(card, -1, lp, true);
        }
        if (count > 0) {
            // The last child added is item 0.
            topCard = getChildAt(getChildCount() - 1);
            topCard.setOnTouchListener(cardTouchListener);
        }
    }

    private final OnTouchListener cardTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While a card flies, or for a card that is no longer on top, every event is consumed
            // and ignored.
            if (flying || v != topCard) {
                return true;
            }
            float dx = event.getRawX() - downX;
            float dy = event.getRawY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A drag starts only after the pointer moves beyond touch slop, and the parent
                    // is then asked not to intercept, so a scrolling container does not take the
                    // gesture.
                    if (!dragging && isNeedSwipe && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (dragging) {
                        v.setTranslationX(dx);
                        v.setTranslationY(dy);
                        // The max with 1 guards against a zero width before the first layout.
                        v.setRotation(MAX_ROTATION * dx / Math.max(1, getWidth()));
                        reportScroll(dx);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A release with no drag is a tap on the top card.
                    if (dragging) {
                        dragging = false;
                        // On a 1080 px view the throw distance is 270 px: a release at dx 300
                        // throws right, while one at dx -200 springs back.
                        if (Math.abs(dx) > throwDistance()) {
                            throwCard(dx > 0);
                        } else {
                            springBack(v);
                        }
                    } else if (itemClickListener != null && adapter != null && adapter.getCount() > 0) {
                        itemClickListener.onItemClicked(event, v, adapter.getItem(0));
                    }
                    return true;
                // A cancelled drag always springs back and never throws.
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        springBack(v);
                    }
                    return true;
                default:
                    return true;
            }
        }
    };

    private float throwDistance() {
        // The max with 1 keeps progress finite while the width is still zero.
        return Math.max(1, getWidth() / 4f);
    }

    private void reportScroll(float dx) {
        if (flingListener != null) {
            // progress is clamped to ±1 but scrollXProgress is not: on a 1080 px view, dx 540
            // gives progress 1 and scrollXProgress 0.5.
            float progress = Math.max(-1f, Math.min(1f, dx / throwDistance()));
            flingListener.onScroll(progress, dx / Math.max(1, getWidth()));
        }
    }

    private void springBack(View card) {
        ObjectAnimator.ofPropertyValuesHolder(card,
                PropertyValuesHolder.ofFloat("translationX", 0f),
                PropertyValuesHolder.ofFloat("translationY", 0f),
                PropertyValuesHolder.ofFloat("rotation", 0f))
                .setDuration(BACK_DURATION).start();
        // Zero is reported as the spring-back starts, not as it ends.
        reportScroll(0);
    }

    private void throwCard(final boolean toRight) {
        // No throw starts during a flight, without a top card or with an empty adapter, so a drag
        // and swipeLeft cannot throw the same card twice.
        if (flying || topCard == null || adapter == null || adapter.getCount() == 0) {
            return;
        }
        flying = true;
        // Taken now, before the listener removes item 0 from the adapter.
        final Object dataObject = adapter.getItem(0);
        // The card's final offset is the view width plus its own width, for example 1080 + 1000 =
        // 2080 px, whatever offset the drag left.
        float distance = getWidth() + topCard.getWidth();
        ObjectAnimator exit = ObjectAnimator.ofPropertyValuesHolder(topCard,
                PropertyValuesHolder.ofFloat("translationX", toRight ? distance : -distance),
                PropertyValuesHolder.ofFloat("rotation", toRight ? MAX_ROTATION : -MAX_ROTATION));
        exit.setDuration(EXIT_DURATION);
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag and the top card are cleared before the callbacks, so a new throw or
                // layout started from them finds no card in flight.
                flying = false;
                topCard.setOnTouchListener(null);
                topCard = null;
                if (flingListener != null) {
                    if (toRight) {
                        flingListener.onRightCardExit(dataObject);
                    } else {
                        flingListener.onLeftCardExit(dataObject);
                    }
                    flingListener.removeFirstObjectInAdapter();
                    // Read after removeFirstObjectInAdapter, so it counts the items left.
                    flingListener.onAdapterAboutToEmpty(adapter.getCount());
                }
            }
        });
        exit.start();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept in the conversion, so they still apply in onLayout.
        if (p instanceof MarginLayoutParams) {
            return new FrameLayout.LayoutParams((MarginLayoutParams) p);
        }
        return new FrameLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FrameLayout.LayoutParams;
    }
}
