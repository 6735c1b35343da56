package com.xiaomi.mifi.common.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Two-state switch; callers use the CompoundButton calls (setChecked, isChecked,
 * setOnCheckedChangeListener).
 */
public class SwitchButton extends Switch {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
