/*
 * Watches the package-value text field and trims each edit so the value keeps its allowed shape.
 */
package com.xiaomi.mifi.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SetPackageValueWatcher implements TextWatcher {
    final SetPackageValueActivity activity;

    SetPackageValueWatcher(SetPackageValueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // Limits input to four integer digits or two decimal places
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int posDot = text.indexOf(".");
        // posDot <= 0 covers both no dot (-1) and a leading dot (0); both are treated as whole
        // numbers capped at four characters.
        if (posDot <= 0) {
            if (text.length() > 4) {
                // Removes only the fifth character. For "12345" the result is "1234".
                s.delete(4, 5);
            }
        } else if (text.length() - posDot - 1 > 2) {
            s.delete(posDot + 3, posDot + 4);
        }
    }
}
