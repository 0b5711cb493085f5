// Stand-in for com.chanven.lib.cptr.PtrClassicFrameLayout: the PtrFrameLayout the app puts in its
// layouts (the classic header is not drawn here).
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
