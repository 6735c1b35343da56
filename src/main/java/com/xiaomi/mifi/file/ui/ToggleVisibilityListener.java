/*
 * Toggles the volume list: if it is visible it is collapsed; otherwise it is refreshed and then
 * expanded.
 */
package com.xiaomi.mifi.file.ui;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {
    final LocalExplorerActivity activity;

    ToggleVisibilityListener(LocalExplorerActivity explorerActivity) {
        this.activity = explorerActivity;
    }

    @Override
    public void onClick(View view) {
        // The value 0 is View.VISIBLE.
        if (this.activity.volumeList.getVisibility() == 0) {
            this.activity.setVolumeListExpanded(false);
            return;
        }
        this.activity.refreshVolumeList();
        this.activity.setVolumeListExpanded(true);
    }
}
