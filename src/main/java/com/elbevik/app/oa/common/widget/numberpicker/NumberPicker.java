/*
 * Subclass of the platform number wheel whose value-change callback hands listeners this subclass
 * instead of the platform type, so they need no cast.
 */
package com.elbevik.app.oa.common.widget.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 数字滚轮：即系统的 NumberPicker，值变化的回调带出本类
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // A null listener clears the platform listener; otherwise each platform callback is
        // forwarded with NumberPicker.this and the same old and new values.
        super.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
