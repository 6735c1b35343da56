/*
 * Switches an EditText between showing and masking its text as a compound button is checked or
 * unchecked, keeping it a text field.
 */
package com.xiaomi.mifi.activity;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	EditText editText;
	
	PasswordVisibilityListener(EditText editText) {
		this.editText = editText;
	}
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Read before the input type changes and reapplied after it, so the cursor stays where the
        // user left it.
        int pos = editText.getSelectionStart();
        if (isChecked) {
            editText.setInputType(
            		InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
            		InputType.TYPE_CLASS_TEXT);
        } else {
        	editText.setInputType(
                    InputType.TYPE_TEXT_VARIATION_PASSWORD | 
                    InputType.TYPE_CLASS_TEXT);
        }
        editText.setSelection(pos);
    }    

}
