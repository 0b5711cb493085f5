/*
 * A RelativeLayout subclass that adds no behaviour: each of its four constructors passes its
 * arguments straight to the matching RelativeLayout constructor, so it lays out children exactly
 * as RelativeLayout does.
 */
package com.peldefen.jinneng.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CircleIcon extends RelativeLayout {
    public CircleIcon(Context context) {
        super(context);
    }

    public CircleIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircleIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
