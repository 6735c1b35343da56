/*
 * Click handler for taking devices off the blacklist. With at least one selected position it shows
 * a hint dialog whose confirm button, through BlackListRemoveConfirmListener, calls
 * removeSelectedDevices; with none selected the click does nothing.
 */
package com.xiaomi.mifi;

import android.view.View;

import com.xiaomi.mifi.common.dialog.DialogBuilder;

class BlackListRemoveClickListener implements View.OnClickListener {
    final BlackListActivity activity;

    BlackListRemoveClickListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.selectedPositions.isEmpty()) {
            new DialogBuilder(this.activity.context).setTitle(R.string.common_hint).setMessage(R.string.blacklist_remove_restart).setPositiveButton(R.string.ok_button, new BlackListRemoveConfirmListener(this)).setNegativeButton(R.string.cancel, null).create().show();
        }
    }
}
