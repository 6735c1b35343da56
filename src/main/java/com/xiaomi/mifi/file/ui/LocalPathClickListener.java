/*
 * Handles a tap on a volume row. It collapses the volume list, then switches to the volume stored
 * in the view's tag unless that volume is already current.
 */
package com.xiaomi.mifi.file.ui;

import android.view.View;

import com.xiaomi.mifi.file.helper.StorageVolume;

class LocalPathClickListener implements View.OnClickListener {
    final LocalExplorerActivity activity;

    LocalPathClickListener(LocalExplorerActivity explorerActivity) {
        this.activity = explorerActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setVolumeListExpanded(false);
        StorageVolume folder = (StorageVolume) view.getTag();
        if (!folder.equals(this.activity.currentVolume)) {
            this.activity.switchVolume(folder, true);
        }
    }
}
