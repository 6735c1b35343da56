package com.xiaomi.mifi.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the confirm button of the admin password screen after each edit of a password field.
 */
class PasswordTextWatcher
    implements TextWatcher
{

    final RouterSettingActivity activity;

    PasswordTextWatcher(RouterSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        activity.updateConfirmState();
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
