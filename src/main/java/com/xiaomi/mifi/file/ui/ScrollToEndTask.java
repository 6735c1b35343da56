/*
 * Runnable that scrolls the path gallery's horizontal scroll view all the way to the right end; 66
 * is View.FOCUS_RIGHT.
 */
package com.xiaomi.mifi.file.ui;

import android.widget.HorizontalScrollView;

class ScrollToEndTask implements Runnable {
    final FilePathGallery gallery;
    final HorizontalScrollView scrollView;

    ScrollToEndTask(FilePathGallery pathGallery, HorizontalScrollView horizontalScrollView) {
        this.gallery = pathGallery;
        this.scrollView = horizontalScrollView;
    }

    @Override
    public void run() {
        this.scrollView.fullScroll(66);
    }
}
