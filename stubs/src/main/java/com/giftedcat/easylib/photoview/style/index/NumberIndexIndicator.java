// Stand-in for com.giftedcat.easylib.photoview.style.index.NumberIndexIndicator: shows
// "current/total" at the top of the image viewer.
package com.giftedcat.easylib.photoview.style.index;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NumberIndexIndicator {
    private TextView indexView;

    public NumberIndexIndicator() {
    }

    public void attach(FrameLayout parent) {
        indexView = new TextView(parent.getContext());
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(16);
        int top = Math.round(24 * parent.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = top;
        parent.addView(indexView, lp);
    }

    public void onShow(int position, int count) {
        if (indexView != null) {
            indexView.setText((position + 1) + "/" + count);
        }
    }
}
