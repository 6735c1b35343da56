/*
 * Positive-button handler of the removal dialog; it reaches the activity through the click
 * listener that built the dialog and ignores which button index was reported.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;

class BlackListRemoveConfirmListener implements DialogInterface.OnClickListener {
    final BlackListRemoveClickListener listener;

    BlackListRemoveConfirmListener(BlackListRemoveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listener.activity.removeSelectedDevices();
    }
}
