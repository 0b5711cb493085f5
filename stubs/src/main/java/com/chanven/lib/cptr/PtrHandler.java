// Stand-in for com.chanven.lib.cptr.PtrHandler: decides whether a pull may refresh and is told when
// the refresh begins.
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
