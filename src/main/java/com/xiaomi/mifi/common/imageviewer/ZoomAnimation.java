/*
 * Runnable that animates a ZoomImageView's scale linearly over a fixed duration. It reposts itself
 * to the view's handler until the time is up, then calls ensureLoaded on the view.
 */
package com.xiaomi.mifi.common.imageviewer;

class ZoomAnimation implements Runnable {

    final float duration;
    final long startTime;
    final float startScale;
    final float deltaScale;
    final float pivotX;
    final float pivotY;
    final ZoomImageView view;

    ZoomAnimation(ZoomImageView view, float duration, long startTime, float startScale, float deltaScale, float pivotX, float pivotY) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.deltaScale = deltaScale;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void run() {
        final long now = System.currentTimeMillis();
        final float currentMs = Math.min(duration, now - startTime);
        // deltaScale is a rate per millisecond. Going from 1 to 3 over 300 ms gives 2/300, so at
        // 150 ms the target is 2. Capping the elapsed time at duration makes the last frame land
        // exactly on the end scale.
        float targetScale = startScale + (deltaScale * currentMs);
        view.zoomTo(targetScale, pivotX, pivotY);

        if (currentMs < duration) {
            view.handler.post(this);
        }
        else {
            view.ensureLoaded();
        }
    }
}
