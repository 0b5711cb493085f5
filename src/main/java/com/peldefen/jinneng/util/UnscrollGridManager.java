package com.peldefen.jinneng.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager with spanCount columns for a grid that sits inside a scrolling parent: the
 * grid itself never scrolls vertically.
 */
public class UnscrollGridManager extends GridLayoutManager {

    public UnscrollGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
