// Stand-in for com.bigkoo.pickerview.view.TimePickerView: wheels for the fields chosen by the type
// flags (year, month, day, hour, minute, second), starting at the given date; 确定 reports the
// date, kept inside the given range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar startDate, Calendar endDate) {
        super(context);
        this.listener = listener;
        Calendar now = Calendar.getInstance();
        Calendar initial = (Calendar) (date != null ? date : now).clone();
        start = startDate;
        end = endDate;
        int firstYear = startDate != null ? startDate.get(Calendar.YEAR) : 1900;
        int lastYear = endDate != null ? endDate.get(Calendar.YEAR) : 2100;
        // In the library, the month, day and time wheels shrink to the range near the start and
        // end dates. Here only the year wheel follows the range, so a date picked outside it is
        // pulled back to the nearest bound only in onConfirm.
        int[][] ranges = {{firstYear, lastYear}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            if (type != null && i < type.length && type[i]) {
                final String unit = UNITS[i];
                NumberPicker wheel = addWheel();
                wheel.setMinValue(ranges[i][0]);
                wheel.setMaxValue(ranges[i][1]);
                wheel.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return value + unit;
                    }
                });
                int value = initial.get(FIELDS[i]) + (i == 1 ? 1 : 0);
                wheel.setValue(Math.max(ranges[i][0], Math.min(ranges[i][1], value)));
                pickers[i] = wheel;
            }
        }
        NumberPicker.OnValueChangeListener dayLimit = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                limitDays();
            }
        };
        if (pickers[0] != null) {
            pickers[0].setOnValueChangedListener(dayLimit);
        }
        if (pickers[1] != null) {
            pickers[1].setOnValueChangedListener(dayLimit);
        }
        limitDays();
    }

    private void limitDays() {
        if (pickers[2] != null) {
            pickers[2].setMaxValue(selected().getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    /** The date on the wheels; fields without a wheel are 0 (month January, day 1) or now's year. */
    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, pickers[0] != null ? pickers[0].getValue() : Calendar.getInstance().get(Calendar.YEAR));
        c.set(Calendar.MONTH, pickers[1] != null ? pickers[1].getValue() - 1 : 0);
        for (int i = 3; i < 6; i++) {
            if (pickers[i] != null) {
                c.set(FIELDS[i], pickers[i].getValue());
            }
        }
        int day = pickers[2] != null ? pickers[2].getValue() : 1;
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    @Override
    protected void onConfirm() {
        Calendar c = selected();
        if (start != null && c.before(start)) {
            c = start;
        }
        if (end != null && c.after(end)) {
            c = end;
        }
        if (listener != null) {
            listener.onTimeSelect(c.getTime(), null);
        }
    }
}
