/*
 * Enables the feedback screen's commit button only for text with visible content, reading the
 * button straight from the activity's commitButton field after each edit.
 */
package com.xiaomi.mifi.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the commit button while the feedback text is not blank.
 */
class FeedbackTextWatcher
    implements TextWatcher
{

    final FeedbackInputActivity activity;

    FeedbackTextWatcher(FeedbackInputActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Trimming drops leading and trailing whitespace, so text of only spaces or newlines keeps
        // the button disabled, while "  a " has trimmed length 1 and enables it.
        activity.commitButton.setEnabled(editable.toString().trim().length() > 0);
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
