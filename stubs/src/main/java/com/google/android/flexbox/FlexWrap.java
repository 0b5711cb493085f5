// Stand-in for com.google.android.flexbox.FlexWrap: NOWRAP keeps every item on one line, WRAP
// starts a new line when the next item doesn't fit.
package com.google.android.flexbox;

public interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}
