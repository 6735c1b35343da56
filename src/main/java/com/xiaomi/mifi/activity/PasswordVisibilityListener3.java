/*
 * Switches an EditText between visible and masked password input whenever a checkbox or switch
 * changes, and keeps the cursor where it was.
 */
package com.xiaomi.mifi.activity;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

class PasswordVisibilityListener3 implements CompoundButton.OnCheckedChangeListener {
	EditText editText;
	PasswordVisibilityListener3(EditText editText)
	{
		this.editText = editText;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked)
	{
		// Changing the input type can move the cursor, so its start position is saved first and
		// restored after the type is set.
		int position = editText.getSelectionStart();
		if (isChecked)
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		else
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editText.setSelection(position);
	}
}
