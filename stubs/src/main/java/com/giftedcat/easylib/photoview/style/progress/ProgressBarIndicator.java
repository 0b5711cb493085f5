// Stand-in for com.giftedcat.easylib.photoview.style.progress.ProgressBarIndicator: a spinning
// progress bar over an image of the viewer until that image has loaded.
package com.giftedcat.easylib.photoview.style.progress;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressBarIndicator {

    public ProgressBarIndicator() {
    }

    /** Adds a progress bar to the page; returns what hides it. */
    public Runnable attach(FrameLayout page) {
        final ProgressBar bar = new ProgressBar(page.getContext());
        bar.setIndeterminate(true);
        page.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new Runnable() {
            @Override
            public void run() {
                bar.setVisibility(View.GONE);
            }
        };
    }
}
