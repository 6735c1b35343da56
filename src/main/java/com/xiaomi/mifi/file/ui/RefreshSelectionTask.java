/*
 * Runnable for the media mount receiver. It collapses the volume list, reloads the volumes, then
 * checks whether the current volume is still listed.
 */
package com.xiaomi.mifi.file.ui;

import com.xiaomi.mifi.file.helper.StorageVolume;

import java.util.Iterator;

class RefreshSelectionTask implements Runnable {
    final MediaMountReceiver owner;

    RefreshSelectionTask(MediaMountReceiver holder) {
        this.owner = holder;
    }

    @Override
    public void run() {
        this.owner.activity.setVolumeListExpanded(false);
        this.owner.activity.refreshVolumes();
        // Fall back to the default volume when the current one is no longer listed.
        boolean foundCurrent = false;
        Iterator<StorageVolume> it = this.owner.activity.volumes.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (it.next().path.equals(this.owner.activity.currentVolume.path)) {
                foundCurrent = true;
                break;
            }
        }
        if (!foundCurrent) {
            this.owner.activity.selectDefaultVolume();
        }
    }
}
