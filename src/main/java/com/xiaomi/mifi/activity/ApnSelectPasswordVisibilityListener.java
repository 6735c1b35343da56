/*
 * Shows the EditText's text as visible password input while the button is checked and masks it
 * while unchecked; both modes keep the text class.
 */
package com.xiaomi.mifi.activity;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

class ApnSelectPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	EditText editText;
	
	ApnSelectPasswordVisibilityListener(EditText editText) {
		this.editText = editText;
	}
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Saved before setInputType and restored at the end, so the cursor keeps its place.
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
