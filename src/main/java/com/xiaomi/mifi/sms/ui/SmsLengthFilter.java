/*
 * Input filter that caps the SMS body at 160 characters when both the inserted and existing text
 * fit 7-bit encoding, and at 70 otherwise. Over-limit input is truncated, or rejected with a
 * toast.
 */
package com.xiaomi.mifi.sms.ui;

import android.telephony.SmsMessage;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.xiaomi.mifi.R;

class SmsLengthFilter implements InputFilter {
    
    final RouterSmsComposerView owner;
    private int maxLength;

    SmsLengthFilter(RouterSmsComposerView composer) {
        super();
        this.owner = composer;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int[] ascii_content = SmsMessage.calculateLength(source, false);
        int[] unicode_modified = SmsMessage.calculateLength(dest, false);
        
        if (ascii_content[3] == 1 && unicode_modified[3] == 1) {
            maxLength = 160;
        } else {
            maxLength = 70;
        }
        
        // Room left once the replaced range is removed. Example: limit 70, 68 characters present,
        // none replaced, so keep is 2 and a 5-character paste is cut to its first 2. Returning
        // null keeps the source unchanged.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            Toast.makeText(owner.context, R.string.sms_content_overlimit, Toast.LENGTH_SHORT).show();
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            return source.subSequence(start, start + keep);
        }
    }

}
