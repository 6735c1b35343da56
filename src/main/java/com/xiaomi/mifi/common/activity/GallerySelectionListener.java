/*
 * Reacts to a change of gallery selection by storing the new position and its adapter item on the
 * activity, refreshing the info panel, hiding load progress, and telling the adapter which item is
 * now shown.
 */
package com.xiaomi.mifi.common.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * SideEffect: change activity.currentItem
 */
class GallerySelectionListener implements AdapterView.OnItemSelectedListener {
    final ImageViewAndDownloadActivity activity;

    GallerySelectionListener(ImageViewAndDownloadActivity activity0) {
        super();
        activity = activity0;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.currentPosition = position;
        activity.currentItem = activity.dataAdapter.getItem(position);
        // force update
        activity.showImageInfo();
        activity.progressView.setVisibility(View.GONE);
        activity.dataAdapter.onItemShown(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
