// Small working replacement of DpadRecyclerView (com.rubensousa.dpadrecyclerview is not served here):
// a RecyclerView that lays itself out with its own LinearLayoutManager, along android:orientation,
// and has only the members the app calls.
package com.rubensousa.dpadrecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DpadRecyclerView extends RecyclerView {

    /** Gives the duration and interpolator of each smooth scroll of the list. */
    public interface SmoothScrollByBehavior {
        int configSmoothScrollByDuration(int dx, int dy);

        Interpolator configSmoothScrollByInterpolator(int dx, int dy);
    }

    private ExtraLayoutSpaceStrategy extraLayoutSpaceStrategy;
    private ParentAlignment parentAlignment;
    private boolean smoothAlignment;
    private SmoothScrollByBehavior smoothScrollBehavior;
    private boolean focusOutFront = true;
    private boolean focusOutBack = true;

    public DpadRecyclerView(Context context) {
        this(context, null);
    }

    public DpadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only android:orientation is read and a plain LinearLayoutManager is installed, whereas the
     * library's DpadRecyclerView sets up its own layout manager from its own XML attributes.
     */
    public DpadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation});
        int orientation = array.getInt(0, VERTICAL);
        array.recycle();
        setLayoutManager(new AlignedLayoutManager(context, orientation));
    }

    public ExtraLayoutSpaceStrategy getExtraLayoutSpaceStrategy() {
        return extraLayoutSpaceStrategy;
    }

    public void setExtraLayoutSpaceStrategy(ExtraLayoutSpaceStrategy strategy) {
        extraLayoutSpaceStrategy = strategy;
        requestLayout();
    }

    /** From now on a focused child is scrolled to the alignment's keyline, smoothly or at once. */
    public void setParentAlignment(ParentAlignment alignment, boolean smooth) {
        parentAlignment = alignment;
        smoothAlignment = smooth;
    }

    public void setSmoothScrollBehavior(SmoothScrollByBehavior behavior) {
        smoothScrollBehavior = behavior;
    }

    /** Whether focus may leave the list through its first (front) and last (back) item. */
    public void setFocusOutAllowed(boolean throughFront, boolean throughBack) {
        focusOutFront = throughFront;
        focusOutBack = throughBack;
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        if (smoothScrollBehavior == null) {
            super.smoothScrollBy(dx, dy);
        } else {
            super.smoothScrollBy(dx, dy, smoothScrollBehavior.configSmoothScrollByInterpolator(dx, dy),
                    smoothScrollBehavior.configSmoothScrollByDuration(dx, dy));
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        boolean horizontal = ((LinearLayoutManager) getLayoutManager()).getOrientation() == HORIZONTAL;
        boolean rtl = horizontal && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int front = horizontal ? (rtl ? FOCUS_RIGHT : FOCUS_LEFT) : FOCUS_UP;
        int back = horizontal ? (rtl ? FOCUS_LEFT : FOCUS_RIGHT) : FOCUS_DOWN;
        boolean kept = direction == front && !focusOutFront || direction == back && !focusOutBack;
        return kept && (next == null || findContainingItemView(next) == null) ? focused : next;
    }

    private class AlignedLayoutManager extends LinearLayoutManager {

        AlignedLayoutManager(Context context, int orientation) {
            super(context, orientation, false);
        }

        @Override
        protected void calculateExtraLayoutSpace(State state, int[] extraLayoutSpace) {
            if (extraLayoutSpaceStrategy == null) {
                super.calculateExtraLayoutSpace(state, extraLayoutSpace);
                return;
            }
            extraLayoutSpace[0] = extraLayoutSpaceStrategy.calculateStartExtraLayoutSpace(state);
            extraLayoutSpace[1] = extraLayoutSpaceStrategy.calculateEndExtraLayoutSpace(state);
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
                                                     boolean immediate, boolean focusedChildVisible) {
            if (parentAlignment == null) {
                return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
            }
            boolean horizontal = getOrientation() == HORIZONTAL;
            // In a right-to-left row the MIN edge, where the first item lies, is the right one.
            boolean rtl = horizontal && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            int start = horizontal ? (rtl ? getWidth() - getDecoratedRight(child) : getDecoratedLeft(child))
                    : getDecoratedTop(child);
            int delta = start - parentAlignment.keyline(horizontal ? getWidth() : getHeight());
            if (rtl) {
                delta = -delta;
            }
            if (delta == 0) {
                return false;
            }
            int dx = horizontal ? delta : 0;
            int dy = horizontal ? 0 : delta;
            if (immediate || !smoothAlignment) {
                parent.scrollBy(dx, dy);
            } else {
                parent.smoothScrollBy(dx, dy);
            }
            return true;
        }
    }
}
