package com.xiaomi.mifi.common.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles the bars of the activity when an image is tapped
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final ImageViewAndDownloadActivity activity;

    GalleryItemClickListener(ImageViewAndDownloadActivity activity0) {
        super();
        activity = activity0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.toggleBars();
    }
}
