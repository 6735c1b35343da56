/*
 * Data-change listener registered on the image adapter, holding a reference to the viewer
 * activity.
 */
package com.xiaomi.mifi.common.activity;

class ImageDataChangeListener implements DataChangeListener {
    final ImageViewAndDownloadActivity activity;

    ImageDataChangeListener(ImageViewAndDownloadActivity activity0) {
        super();
        activity = activity0;
    }
}
