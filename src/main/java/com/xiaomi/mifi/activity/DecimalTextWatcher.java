/*
 * Input filter for a numeric field that trims the text after each edit, removing one character per
 * pass once the text is longer than allowed.
 */
package com.xiaomi.mifi.activity;

import android.text.Editable;
import android.text.TextWatcher;

class DecimalTextWatcher implements TextWatcher {
    final PackageValueCorrectActivity activity;

    DecimalTextWatcher(PackageValueCorrectActivity activity1) {
        super();
        activity = activity1;
    }

    // Keeps at most four characters without a decimal point, or two digits after it
    @Override
    public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        int i = s.indexOf(".");
        // A dot at index 0 fails this test, so ".1234" is trimmed by the four-character rule to
        // ".123".
        if (i > 0) {
            if (s.length() - i - 1 > 2) {
                // Example: "1.234" has the dot at 1 and three decimals, so index 4 is removed,
                // leaving "1.23". The delete calls this method again, and that pass finds nothing
                // left to trim.
                int j = i + 3;
                editable.delete(j, j + 1);
                return;
            }
        } else if (s.length() > 4) {
            editable.delete(4, 5);
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
