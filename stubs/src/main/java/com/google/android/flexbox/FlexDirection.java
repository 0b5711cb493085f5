// Stand-in for com.google.android.flexbox.FlexDirection: the main-axis constants (only ROW is laid
// out by the stand-in FlexboxLayoutManager).
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
}
