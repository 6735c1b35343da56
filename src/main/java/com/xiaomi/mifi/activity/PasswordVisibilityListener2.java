/*
 * Checkbox listener that shows the EditText's password as plain text when checked and masks it
 * again when unchecked.
 */
package com.xiaomi.mifi.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

class PasswordVisibilityListener2 implements CompoundButton.OnCheckedChangeListener {
    EditText editText;

    PasswordVisibilityListener2(EditText edittext) {
        super();
        editText = edittext;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // The selection start is saved before the transformation method is swapped and set again
        // afterward, so the cursor keeps its position across the switch.
        int i = editText.getSelectionStart();
        if (flag)
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        else
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setSelection(i);
    }
}
