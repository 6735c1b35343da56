/*
 * Input filter for a phone number field. It accepts only digits and '+', and drops an edit once
 * the inserted and existing text together would reach 24 characters.
 */
package com.xiaomi.mifi.sms.ui;

import android.text.InputFilter;
import android.text.Spanned;

class PhoneNumberFilter implements InputFilter {
    
    /**
     * Returns the char unchanged when allowed, otherwise the NUL char, which isValidChars treats
     * as a rejection.
     */
    static char sanitizeChar(char c) {
        if (c >= '0' && c <= '9' || c == '+') {
            return c;
        }

        return 0;
    }

    private boolean isValidChars(CharSequence source) {
        boolean bRet = false;

        for (int i = 0; i < source.length(); i++) {
            if (sanitizeChar(source.charAt(i)) == 0) {
                return bRet;
            }
        }

        bRet = true;
        return bRet;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (!isValidChars(source)) {
            return "";
        }

        // Example: 20 existing characters plus a 4-character paste gives 24, so the paste is
        // dropped.
        if (source.length() + dest.length() >= 24) {
            return "";
        }

        return source;
    }

}
