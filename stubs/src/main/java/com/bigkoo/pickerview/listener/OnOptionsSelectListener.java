// Stand-in for com.bigkoo.pickerview.listener.OnOptionsSelectListener: told the chosen index on
// each option level when the picker's 确定 is tapped (unused levels give 0).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
