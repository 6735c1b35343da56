/*
 * Dialog button listener that calls refreshHistoryData on the package-setting activity whichever
 * button index it is given.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;

class ConfirmClickListener
        implements DialogInterface.OnClickListener {
    final PackageSettingMF855JapanActivity activity;

    ConfirmClickListener(PackageSettingMF855JapanActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.refreshHistoryData();
    }
}
