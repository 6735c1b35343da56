/*
 * Acts only when the client activity has at least one selected position, then shows a hint dialog
 * whose confirm button is wired to DialogOwnerClickListener and whose cancel button gets no
 * listener.
 */
package com.xiaomi.mifi;

import android.view.View;

import com.xiaomi.mifi.common.dialog.DialogBuilder;

class BackPressCallback implements View.OnClickListener {
    final ClientActivity activity;

    BackPressCallback(ClientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.selectedPositions.isEmpty()) {
            new DialogBuilder(this.activity.context).setTitle(R.string.common_hint).setMessage(R.string.blacklist_add_restart).setPositiveButton(R.string.ok_button, new DialogOwnerClickListener(this)).setNegativeButton(R.string.cancel, null).create().show();
        }
    }
}
