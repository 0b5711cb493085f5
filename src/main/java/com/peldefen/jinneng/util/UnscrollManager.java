package com.peldefen.jinneng.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a list that sits inside a scrolling parent: the list itself never
 * scrolls vertically, so the parent scrolls it along with the rest of the page.
 */
public class UnscrollManager extends LinearLayoutManager {

    public UnscrollManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
