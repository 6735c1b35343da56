/*
 * Switches the wifi password field between plain and masked text whenever its checkbox changes
 * state.
 */
package com.xiaomi.mifi.activity;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.EditText;

class PasswordVisibilityListener4
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final WifiSettingActivity activity;
    final EditText passwordField;

    PasswordVisibilityListener4(WifiSettingActivity wifisettingactivity, EditText edittext)
    {
        activity = wifisettingactivity;
        passwordField = edittext;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // The cursor position is saved before setInputType and restored afterwards, so switching
        // modes leaves the caret where it was.
        int i = passwordField.getSelectionStart();
        if (flag)
        {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else
        {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        passwordField.setSelection(i);
    }
}
