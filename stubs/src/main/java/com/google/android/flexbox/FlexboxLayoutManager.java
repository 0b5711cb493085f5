// Stand-in for com.google.android.flexbox.FlexboxLayoutManager on the support RecyclerView: lays the
// items out left to right in rows, starting a new row when an item doesn't fit (FlexWrap.WRAP);
// with AlignItems.STRETCH the items of a row take the row's height. It lays out every item and
// doesn't scroll, so the RecyclerView wraps its content (meant for short lists inside a page).
package com.google.android.flexbox;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures each item and places it to the right of the previous one. With WRAP, it starts a new
 * row when the next item would pass the right edge. Each row is as tall as its tallest item, and
 * STRETCH remeasures the row's items to that height.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Stored but never read: layout is always a left-to-right row in this stub, unlike the
     * library, which also lays items out in columns.
     */
    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.NOWRAP;
    private int alignItems = AlignItems.FLEX_START;

    public FlexboxLayoutManager() {
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        boolean wrap = flexWrap == FlexWrap.WRAP && right > left;
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child) + margins(child, true);
            int height = getDecoratedMeasuredHeight(child) + margins(child, false);
            if (wrap && !row.isEmpty() && x + width > right) {
                placeRow(row, y, rowHeight);
                row.clear();
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            row.add(child);
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
        placeRow(row, y, rowHeight);
    }

    private void placeRow(List<View> row, int top, int rowHeight) {
        int x = getPaddingLeft();
        for (View child : row) {
            if (alignItems == AlignItems.STRETCH) {
                int innerHeight = rowHeight - margins(child, false) - (getDecoratedMeasuredHeight(child) - child.getMeasuredHeight());
                if (child.getMeasuredHeight() != innerHeight) {
                    child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight), View.MeasureSpec.EXACTLY));
                }
            }
            int width = getDecoratedMeasuredWidth(child) + margins(child, true);
            layoutDecoratedWithMargins(child, x, top, x + width, top + getDecoratedMeasuredHeight(child) + margins(child, false));
            x += width;
        }
    }

    private static int margins(View child, boolean horizontal) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
    }
}
