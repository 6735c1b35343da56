/*
 * Runnable that carries one progress report onto the UI thread. It records the item's url and
 * updates the progress view when the item is the selected one. It signals completion once the
 * loaded count reaches the total.
 */
package com.xiaomi.mifi.common.activity;

import android.view.View;

class ProgressUpdateTask implements Runnable {
    final ImageViewAndDownloadActivity activity;
    final ActivityCallback item;
    final long loaded;
    final long total;

    ProgressUpdateTask(ImageViewAndDownloadActivity activity0, final ActivityCallback item0,
                       long loaded0, long total0) {
        super();
        activity = activity0;
        item = item0;
        loaded = loaded0;
        total = total0;
    }

    @Override
    public void run() {
        if (!activity.loadedUrls.contains(item.url)) {
            activity.loadedUrls.add(item.url);
        }

        ActivityCallback item1 = activity.dataAdapter.getItem(activity.galleryView
                .getSelectedItemPosition());
        if (item1 != null) {
            if (item == item1) {
                activity.markLoading();
                activity.progressView.setVisibility(View.VISIBLE);
                // The percentage is computed in long arithmetic before the cast; for example, 512
                // of 2048 gives 51200 / 2048 = 25.
                int progress = (int) (loaded * 100 / total);
                activity.progressView.setProgress(progress);
            }
        }
        // Completion is signalled even when the item is not selected, so loading is cleared either
        // way.
        if (loaded >= total) {
            activity.onImageLoaded(item);
        }
    }
}
