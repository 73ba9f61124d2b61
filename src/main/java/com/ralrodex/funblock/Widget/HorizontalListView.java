/*
 * AdapterView that builds a view for every adapter item whenever data changes, measures each at
 * its natural width and the list's inner height, and lays them out end to end. Scrolling uses the
 * view's own scrollX: drags move it directly, and flings drive a ScrollerBase that computeScroll
 * steps each frame. Every path goes through clamp so the offset stays inside the content. The
 * dataChanged flag, set by the observer or by setAdapter, tells onLayout to rebuild the children;
 * otherwise layout only repositions them.
 */
package com.ralrodex.funblock.Widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.ralrodex.funblock.Widget.scroller.ScrollerBase;

/**
 * Shows all of its adapter's views in one row, left to right and as high as the list, scrolled
 * sideways by drags and flings. Taps go to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * onLayout rebuilds the children only when this flag or its changed argument is true.
     */
    private boolean dataChanged;
    /**
     * Sum of child widths from the last layout; clamp depends on it, so it is zero until the first
     * layout.
     */
    private int contentWidth;
    private final ScrollerBase scroller;
    private final GestureDetector gestures;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            // The rebuild happens in the next layout pass, not here.
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = ScrollerBase.create(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch-down stops any running fling, so the finger takes over at once.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Called for any drag, vertical ones included, and dy is ignored.
                getParent().requestDisallowInterceptTouchEvent(true);
                // dx is the distance since the last event and is positive when the finger moves
                // left, so adding it moves the content with the finger.
                scrollTo(clamp(getScrollX() + (int) dx), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Velocity is negated because scrollX grows opposite to finger motion.
                // clamp(Integer.MAX_VALUE) is simply the largest allowed offset: 1200 px of
                // content in a 400 px inner width gives 800.
                scroller.fling(getScrollX(), 0, (int) -vx, 0, 0, clamp(Integer.MAX_VALUE), 0, 0,
                        0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the tap into content coordinates, because children keep their
                // unscrolled positions.
                final int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Child i is taken as adapter position i; this holds because onLayout adds one
                    // child per item, in order.
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter's changes from triggering rebuilds here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The old children are removed here, so the new adapter is never offered the previous
        // adapter's views for reuse.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        dataChanged = true;
        requestLayout();
    }

    /**
     * Nothing is ever selected here; items are only tapped.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls the item at position to the left edge, as far as the row allows.
     */
    @Override
    public void setSelection(int position) {
        // position is used as a child index, which matches the adapter position here; an
        // out-of-range value does nothing.
        if (position >= 0 && position < getChildCount()) {
            // For example, a child at left 300 with 20 px padding scrolls to 280, reduced if that
            // would pass the end.
            scrollTo(clamp(getChildAt(position).getLeft() - getPaddingLeft()), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The rows themselves take no touches: taps and drags are all the list's.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Advances the fling one frame and keeps re-posting until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Every child is given exactly this inner height.
        final int height = bottom - top - getPaddingTop() - getPaddingBottom();
        if (dataChanged || changed) {
            // The old rows go back to the adapter as convert views for the same positions.
            View[] old = new View[getChildCount()];
            for (int i = 0; i < old.length; i++) {
                old[i] = getChildAt(i);
            }
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Reuse is matched by index only: old child i is offered for position i, whatever
                // the item's view type.
                View child = adapter.getView(i, i < old.length ? old[i] : null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
                // The width spec is UNSPECIFIED, so each child takes the width it wants and the
                // row is not limited to the list's width.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            dataChanged = false;
        }
        int x = getPaddingLeft();
        // Runs on every layout, so when no rebuild happened the children are repositioned from
        // their previous measured widths.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + height);
            x += child.getMeasuredWidth();
        }
        contentWidth = x - getPaddingLeft();
        // Re-clamps after the content or view width changes, for example pulling the offset back
        // when items are removed.
        scrollTo(clamp(getScrollX()), 0);
    }

    /**
     * Keeps a scroll offset between the row's start and the point where its end meets the edge.
     */
    private int clamp(int scrollX) {
        // Negative when the content is narrower than the inner width, in which case Math.max pins
        // the offset at 0. With 1200 px of content, width 500 and 50 px padding on each side, max
        // = 1200 - 400 = 800.
        final int max = contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight());
        return Math.max(0, Math.min(scrollX, max));
    }

}
