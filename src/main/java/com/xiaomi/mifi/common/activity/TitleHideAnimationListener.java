/*
 * Hides the activity's title bar once its hide animation has finished. Start and repeat events are
 * ignored.
 */
package com.xiaomi.mifi.common.activity;

import android.view.View;
import android.view.animation.Animation;

class TitleHideAnimationListener implements Animation.AnimationListener {
    final ImageViewAndDownloadActivity activity;

    TitleHideAnimationListener(ImageViewAndDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE, unlike INVISIBLE, also frees the bar's layout space.
        activity.titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
