// Stand-in for com.google.android.flexbox.AlignItems: cross-axis alignment of the items on a line
// (FLEX_START: top, STRETCH: as tall as the line).
package com.google.android.flexbox;

public interface AlignItems {
    int FLEX_START = 0;
    int STRETCH = 4;
}
