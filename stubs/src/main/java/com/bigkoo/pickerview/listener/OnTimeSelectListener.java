// Stand-in for com.bigkoo.pickerview.listener.OnTimeSelectListener: told the chosen date when the
// time picker's 确定 is tapped.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
