package com.xiaomi.mifi.file.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A storage volume was mounted or removed: the volume list is rebuilt on the main thread.
 */
class MediaMountReceiver extends BroadcastReceiver {
    final LocalExplorerActivity activity;

    MediaMountReceiver(LocalExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.runOnUiThread(new RefreshSelectionTask(this));
    }
}
