/*
 * Dialog button listener that calls clearFlowRecords on the package-setting activity whichever
 * button it is attached to; the button index is ignored.
 */
package com.xiaomi.mifi.activity;

import android.content.DialogInterface;

class CancelClickListener
        implements DialogInterface.OnClickListener {
    final PackageSettingMF855JapanActivity activity;

    CancelClickListener(PackageSettingMF855JapanActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.clearFlowRecords();
    }
}
