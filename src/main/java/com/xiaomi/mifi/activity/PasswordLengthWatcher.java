package com.xiaomi.mifi.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the confirm button of the Wi-Fi screen after each edit of the password.
 */
class PasswordLengthWatcher
    implements TextWatcher
{

    final WifiSettingActivity activity;

    PasswordLengthWatcher(WifiSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        activity.updateConfirmButton();
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
