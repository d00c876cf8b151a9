/*
 * Building a helper through Builder takes over the TextView's touch, long-click and click
 * listeners, and any listener set on the TextView later replaces the helper's. The touch listener
 * records the finger position, the long click turns that position into a word selection, and the
 * click clears it. State is shared through mSelectionInfo (offsets and text), the one
 * BackgroundColorSpan mSpan and two CursorHandle popups created on the first selection. selectText
 * updates the offsets and the span, and each handle's show() reads mSelectionInfo and the
 * TextView's Layout to place itself. Dragging a handle calls selectText with a new bound and moves
 * only that handle.
 */
package com.dalvetro.jimmyenglish.ActTextSelect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.BreakIterator;

/**
 * Word selection in a TextView: a long press selects the word under the finger, highlights it
 * and shows two cursor handles that can be dragged to widen or narrow the selection. Each new
 * selection, and each handle let go, is reported to the OnSelectListener. A tap on the text
 * clears the selection.
 */
public class SelectableTextHelper {
    private final TextView mTextView;
    private final int mSelectedColor;
    private final int mCursorHandleColor;
    /**
     * Handle width and height in pixels, rounded from the Builder's dp value.
     */
    private final int mCursorHandleSize;

    /**
     * Current selection as the half-open offset range [mStart, mEnd) plus its text; 0, 0 and null
     * content mean nothing is selected.
     */
    private final SelectionInfo mSelectionInfo = new SelectionInfo();
    private OnSelectListener mSelectListener;
    /**
     * One span is reused for every selection, and setSpan on an attached span moves it, so at most
     * one highlight exists at a time.
     */
    private BackgroundColorSpan mSpan;
    /**
     * Both handles are created together on the first selection and reused after that; they are
     * null until then.
     */
    private CursorHandle mStartHandle;
    private CursorHandle mEndHandle;
    /**
     * Last touch position in view coordinates, kept because onLongClick receives no coordinates.
     */
    private int mTouchX;
    private int mTouchY;

    private SelectableTextHelper(Builder builder) {
        mTextView = builder.mTextView;
        mSelectedColor = builder.mSelectedColor;
        mCursorHandleColor = builder.mCursorHandleColor;
        float density = mTextView.getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding: 24 dp at density 1.33 gives 31.92 + 0.5 = 32.42,
        // truncated to 32.
        mCursorHandleSize = (int) (builder.mCursorHandleSizeInDp * density + 0.5f);
        init();
    }

    private void init() {
        mTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTouchX = (int) event.getX();
                mTouchY = (int) event.getY();
                // The highlight needs a Spannable text. Setting it drops the TextView's layout until
                // the next layout pass, so it is done at the touch, well before a long press reads
                // the layout for the handles.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !(mTextView.getText() instanceof Spannable)) {
                    mTextView.setText(mTextView.getText(), TextView.BufferType.SPANNABLE);
                }
                // Returning false lets the TextView process the event too, so its long-click and
                // click detection still run.
                return false;
            }
        });
        mTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSelectView(mTouchX, mTouchY);
                // Returning true consumes the long press, so no click follows on release and the
                // selection just made is not cleared at once.
                return true;
            }
        });
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both steps are needed: resetting alone would leave the highlight and the handles
                // on screen.
                resetSelectionInfo();
                hideSelectView();
            }
        });
    }

    public void setSelectListener(OnSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    /**
     * Forgets the stored selection.
     */
    public void resetSelectionInfo() {
        mSelectionInfo.mStart = 0;
        mSelectionInfo.mEnd = 0;
        mSelectionInfo.mSelectionContent = null;
    }

    /**
     * Hides the handles and the highlight.
     */
    public void hideSelectView() {
        // The handles do not exist yet if nothing has been selected since build().
        if (mStartHandle != null) {
            mStartHandle.dismiss();
        }
        if (mEndHandle != null) {
            mEndHandle.dismiss();
        }
        CharSequence text = mTextView.getText();
        // Text that is not Spannable cannot carry the highlight, so there is nothing to remove.
        if (mSpan != null && text instanceof Spannable) {
            ((Spannable) text).removeSpan(mSpan);
        }
    }

    /**
     * Selects the word at (x, y) of the TextView.
     */
    private void showSelectView(int x, int y) {
        // Starts from a clean state, so a lookup that fails below leaves nothing selected or
        // shown.
        hideSelectView();
        resetSelectionInfo();
        CharSequence text = mTextView.getText();
        // Without a layout neither the offset lookup nor the handle placement can work, and empty
        // text has no word to select.
        if (mTextView.getLayout() == null || text.length() == 0) {
            return;
        }
        // Clamped so that a touch past the last character still maps to a valid index: in "cat", a
        // touch right of the t can give offset 3, which is clamped to 2.
        int offset = Math.min(mTextView.getOffsetForPosition(x, y), text.length() - 1);
        BreakIterator words = BreakIterator.getWordInstance();
        words.setText(text.toString());
        // following(offset) returns the first boundary after offset, and previous() steps back to
        // the boundary before it, so [start, end) is the segment holding offset. In "hi there",
        // offset 4 gives end 8 and start 3, which selects "there".
        int end = words.following(offset);
        int start = words.previous();
        // A segment with no letter or digit, such as the space between two words, is not selected.
        if (start == BreakIterator.DONE || end == BreakIterator.DONE || !hasLetterOrDigit(text, start, end)) {
            return;
        }
        // The order matters: showHandles and notifySelected read mSelectionInfo, which selectText
        // fills.
        selectText(start, end);
        showHandles();
        notifySelected();
    }

    /**
     * True if any char in [start, end) is a letter or digit; an empty range gives false.
     */
    private static boolean hasLetterOrDigit(CharSequence text, int start, int end) {
        for (int i = start; i < end; i++) {
            if (Character.isLetterOrDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private void selectText(int start, int end) {
        // Normally the touch listener has already done this; here it covers text that was replaced
        // since that touch.
        if (!(mTextView.getText() instanceof Spannable)) {
            mTextView.setText(mTextView.getText(), TextView.BufferType.SPANNABLE);
        }
        Spannable spannable = (Spannable) mTextView.getText();
        mSelectionInfo.mStart = start;
        mSelectionInfo.mEnd = end;
        // Copied to a String now, so the listener gets the selected text even if the TextView's
        // text changes later.
        mSelectionInfo.mSelectionContent = spannable.subSequence(start, end).toString();
        if (mSpan == null) {
            mSpan = new BackgroundColorSpan(mSelectedColor);
        }
        spannable.setSpan(mSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void notifySelected() {
        // Content is null after resetSelectionInfo, so a cleared selection is never reported.
        if (mSelectListener != null && mSelectionInfo.mSelectionContent != null) {
            mSelectListener.onTextSelected(mSelectionInfo.mSelectionContent);
        }
    }

    private void showHandles() {
        if (mStartHandle == null) {
            mStartHandle = new CursorHandle(mTextView.getContext(), true);
            mEndHandle = new CursorHandle(mTextView.getContext(), false);
        }
        // show() moves a handle that is already showing instead of opening a second window.
        mStartHandle.show();
        mEndHandle.show();
    }

    /**
     * A round handle with one square corner that points at the selection's edge: the start
     * handle sits left-below the first character, the end handle right-below the last.
     */
    private class CursorHandle extends View {
        /**
         * True for the handle at the selection start; it decides which offset and which corner the
         * handle uses.
         */
        private final boolean isStart;
        private final PopupWindow mPopupWindow;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] mTextLocation = new int[2];

        CursorHandle(Context context, boolean isStart) {
            super(context);
            this.isStart = isStart;
            mPaint.setColor(mCursorHandleColor);
            mPopupWindow = new PopupWindow(this);
            // Lets the popup extend past the window edges, so the handle of a word at the screen
            // edge is not pushed inward away from its character.
            mPopupWindow.setClippingEnabled(false);
            mPopupWindow.setWidth(mCursorHandleSize);
            mPopupWindow.setHeight(mCursorHandleSize);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A circle of radius r fills the square, and the rect covers one quarter of it to make
            // that corner square: top-right for the start handle, top-left for the end handle,
            // which is the corner touching the text.
            float r = mCursorHandleSize / 2f;
            canvas.drawCircle(r, r, r, mPaint);
            if (isStart) {
                canvas.drawRect(r, 0, mCursorHandleSize, r, mPaint);
            } else {
                canvas.drawRect(0, 0, r, r, mPaint);
            }
        }

        void show() {
            int[] p = position();
            if (mPopupWindow.isShowing()) {
                // -1 keeps the current width and height.
                mPopupWindow.update(p[0], p[1], -1, -1);
            } else {
                mPopupWindow.showAtLocation(mTextView, Gravity.NO_GRAVITY, p[0], p[1]);
            }
        }

        void dismiss() {
            mPopupWindow.dismiss();
        }

        /** Window position of the handle for the current selection. */
        private int[] position() {
            // Expects a layout; showSelectView checks for one before any handle is first shown.
            Layout layout = mTextView.getLayout();
            int offset = isStart ? mSelectionInfo.mStart : mSelectionInfo.mEnd;
            // The end offset is exclusive, so its line is taken from the last selected character.
            // A word that ends a wrapped line has its end offset on the next line, and the handle
            // must stay on the word's line.
            int line = layout.getLineForOffset(isStart ? offset : Math.max(offset - 1, 0));
            int x = (int) layout.getPrimaryHorizontal(offset);
            // In that case getPrimaryHorizontal would give the x of the next line's start, so the
            // right edge of the word's line is used instead.
            if (!isStart && offset > 0 && layout.getLineForOffset(offset) != line) {
                x = (int) layout.getLineRight(line);
            }
            mTextView.getLocationInWindow(mTextLocation);
            // Turns the layout x into window coordinates: the view's position in the window, plus
            // padding, minus scroll. The start handle is shifted left by its own width so that its
            // right edge sits at the character.
            int left = mTextLocation[0] + mTextView.getTotalPaddingLeft() - mTextView.getScrollX() + x
                    - (isStart ? mCursorHandleSize : 0);
            // The handle's top is set at the bottom of the line, so it hangs just below the text.
            int top = mTextLocation[1] + mTextView.getTotalPaddingTop() - mTextView.getScrollY()
                    + layout.getLineBottom(line);
            return new int[]{left, top};
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Claiming DOWN is what makes this view receive the MOVE and UP events that
                    // follow.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Screen coordinates are used here to match getRawX and getRawY, because the
                    // handle lives in its own popup window.
                    mTextView.getLocationOnScreen(mTextLocation);
                    // The finger holds the handle below the text; aim at the line above it.
                    int x = (int) event.getRawX() - mTextLocation[0] + (isStart ? mCursorHandleSize / 2 : -mCursorHandleSize / 2);
                    // With 66 px handles, a finger at raw y 500 over a TextView at screen y 300
                    // aims at y 500 - 300 - 66 = 134 inside the view.
                    int y = (int) event.getRawY() - mTextLocation[1] - mCursorHandleSize;
                    int offset = mTextView.getOffsetForPosition(x, y);
                    // The start moves only while it stays before the end, and the end only while
                    // it stays after the start, so the selection never becomes empty or inverted.
                    // An unchanged offset skips the redraw.
                    if (isStart && offset < mSelectionInfo.mEnd && offset != mSelectionInfo.mStart) {
                        selectText(offset, mSelectionInfo.mEnd);
                        show();
                    } else if (!isStart && offset > mSelectionInfo.mStart && offset != mSelectionInfo.mEnd) {
                        selectText(mSelectionInfo.mStart, offset);
                        show();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The listener hears about a drag only once, when the finger lifts or the
                    // gesture is cancelled.
                    notifySelected();
                    return true;
                default:
                    return true;
            }
        }
    }

    public static class Builder {
        private final TextView mTextView;
        /**
         * Defaults apply when a setter is not called; the size is in dp and is converted in the
         * constructor.
         */
        private int mCursorHandleColor = 0xFF1379D6;
        private int mSelectedColor = 0xFFAFE1F4;
        private float mCursorHandleSizeInDp = 24;

        public Builder(TextView textView) {
            mTextView = textView;
        }

        public Builder setCursorHandleColor(int cursorHandleColor) {
            mCursorHandleColor = cursorHandleColor;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float cursorHandleSizeInDp) {
            mCursorHandleSizeInDp = cursorHandleSizeInDp;
            return this;
        }

        public Builder setSelectedColor(int selectedBgColor) {
            mSelectedColor = selectedBgColor;
            return this;
        }

        public SelectableTextHelper build() {
            // Building installs the helper's listeners on the TextView straight away.
            return new SelectableTextHelper(this);
        }
    }
}
