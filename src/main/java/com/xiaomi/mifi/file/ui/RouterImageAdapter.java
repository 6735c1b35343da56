/*
 * Adapter that wraps each URL, in list order, in an ActivityCallback once at construction and
 * reports a fixed start position to the image viewer; duplicate URLs give separate items.
 */
package com.xiaomi.mifi.file.ui;

import com.xiaomi.mifi.common.activity.ActivityCallback;
import com.xiaomi.mifi.common.activity.ImageViewAndDownloadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a storage card folder for the image viewer, starting at the one tapped.
 */
class RouterImageAdapter extends ImageViewAndDownloadActivity.ImageViewDataAdapter {
    private final ArrayList<ActivityCallback> items = new ArrayList<ActivityCallback>();
    private final int selected;

    RouterImageAdapter(List<String> urls, int selected) {
        for (String url : urls) {
            items.add(new ActivityCallback(url));
        }
        // Stored as given, without checking it against the item count.
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ActivityCallback getItem(int position) {
        // Out of range gives null: with three URLs, positions 3 and -1 both return null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getSelectedPosition() {
        return selected;
    }
}
