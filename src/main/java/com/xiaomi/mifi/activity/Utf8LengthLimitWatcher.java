/*
 * Keeps the activity's wifi24Name text within 31 UTF-8 bytes. Before each change it saves the
 * current text. After the change it measures the field, and if the text is too long it puts the
 * saved text back and clamps the cursor. After every change it lets the activity update its
 * confirm button.
 */
package com.xiaomi.mifi.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import java.io.UnsupportedEncodingException;

class Utf8LengthLimitWatcher
    implements TextWatcher
{

    final WifiSettingActivity activity;
    private String lastText;
    private int maxBytes;

    Utf8LengthLimitWatcher(WifiSettingActivity wifisettingactivity)
    {
        activity = wifisettingactivity;
        maxBytes = 31;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        activity.updateConfirmButton();
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        lastText = charsequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        int selectionEnd = Selection.getSelectionEnd(activity.wifi24Name.getText());
        String text = activity.wifi24Name.getText().toString();
        int byteCount = 0;
        try
        {
            if (!text.isEmpty())
            {
                // Bytes are counted, not characters: a name of 11 CJK characters is 33 bytes and
                // is refused, while 31 ASCII characters fit exactly.
                byteCount = text.getBytes("utf-8").length;
            }
        }
        catch (UnsupportedEncodingException e)
        {
            // byteCount stays 0
        }
        // an edit that makes the name longer than 31 UTF-8 bytes is undone
        if (byteCount > 31)
        {
            activity.wifi24Name.setText(lastText);
            Editable editable = activity.wifi24Name.getText();
            // The old cursor position can lie past the end of the shorter restored text, so it is
            // clamped to the text length.
            Selection.setSelection(editable, selectionEnd > editable.length() ? editable.length() : selectionEnd);
        }
    }
}
