// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView: one wheel per option level (one or
// two levels, the second following the first); 确定 reports the chosen indexes.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private NumberPicker wheel2;
    private List<List<T>> options2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
        wheel1 = addWheel();
    }

    public void setPicker(List<T> options1) {
        setItems(wheel1, options1);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1);
        this.options2 = options2;
        if (wheel2 == null) {
            wheel2 = addWheel();
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    showSecondLevel(newVal);
                }
            });
        }
        showSecondLevel(wheel1.getValue());
    }

    private void showSecondLevel(int index) {
        setItems(wheel2, options2 != null && index < options2.size() ? options2.get(index) : null);
        wheel2.setValue(0);
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            // The third index is always 0 because this stub offers at most two linked levels,
            // whereas the library's OptionsPickerView also has a three-level setPicker.
            listener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(), 0, null);
        }
    }
}
