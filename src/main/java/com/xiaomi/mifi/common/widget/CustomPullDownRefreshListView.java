/*
 * Extends SafeListView with a pull-to-refresh header that is inflated and added as the list's
 * first header. Touch handling stretches the header's inner content by half the finger's downward
 * travel. Crossing refreshThreshold flips the label and rotates the indicator, and releasing past
 * it calls triggerRefresh, which opens the refreshing state and then calls the listener. Collapse
 * runs frame by frame through smoothScrollHeader and message 0 on the handler, stopping at the
 * threshold while refreshing and at zero otherwise. onRefreshComplete ends a refresh and touches
 * views, so it belongs on the main thread like triggerRefresh.
 */
package com.xiaomi.mifi.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.SafeListView;

public class CustomPullDownRefreshListView extends SafeListView {

    /**
     * Milliseconds between collapse frames; it serves both as the handler delay and as the time
     * multiplier in each collapse step.
     */
    private final int frameDelay = 16;
    private final float dragRatio = 1.5f;
    /**
     * Collapse speed in pixels per millisecond, scaled by screen density in initViews and halved
     * when not refreshing.
     */
    private float pullFactor;
    private CharSequence pullText, releaseText;

    private boolean isDragging = false;
    private float touchStartY = 0;
    /**
     * Extra header height in pixels on top of originalHeight; it is set by the drag distance or
     * the refreshing default and shrinks frame by frame while collapsing.
     */
    private int headerOffset = 0;
    /**
     * Minimum headerOffset at which a release starts a refresh, and the height the collapse stops
     * at while refreshing.
     */
    private int refreshThreshold;
    private boolean isRefreshing = false;


    private RefreshHandler handler = new RefreshHandler(this);

    /**
     * True while the current drag is past refreshThreshold; it drives the label, the indicator
     * rotation and whether a release refreshes.
     */
    private boolean isReadyToRefresh = false;
    private View headerView = null;
    private View headerContent = null;
    private ImageView headerBackgroundImage = null;
    /**
     * Resting height of the header content; every height calculation adds headerOffset to it.
     */
    private int originalHeight = 0;
    /**
     * Cap on total header height, unbounded until setHeaderBackground or setMaxPullDownFromRes
     * sets it.
     */
    private int maxHeaderHeight = Integer.MAX_VALUE;

    /**
     * isPullDownEnabled only gates starting a drag, while canPullDown switches off all pull
     * handling in dispatchTouchEvent.
     */
    private boolean isPullDownEnabled = true;
    private boolean canPullDown = true;

    private OnRefreshListener refreshListener;
    private InterceptListener interceptListener;
    private boolean showRefreshProgress = true;

    public CustomPullDownRefreshListView(Context context) {
        super(context);
        initViews();
    }

    public CustomPullDownRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomPullDownRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Set refresh listener
     */
    public void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setInterceptListener(InterceptListener listener) {
        interceptListener = listener;
    }

    public void setShowRefreshProgress(boolean showRefreshProgress) {
        this.showRefreshProgress = showRefreshProgress;
    }

    /**
     * Refresh programmatically must be triggered in mainThread
     */
    public void triggerRefresh() {
        // Does nothing while a refresh is running or when no listener is set, so a release without
        // a listener only collapses the header.
        if (!isRefreshing) {
            if (refreshListener != null) {
                showRefreshingState();

                // The refreshing state is set before the callback, so a onRefreshComplete called
                // synchronously inside onRefresh is not overwritten.
                refreshListener.onRefresh();
            }
        }
    }

    private void showRefreshingState() {
        isRefreshing = true;

        TextView headerText = (TextView) this.findViewById(R.id.pull_header_txt);
        headerText.setText(R.string.refreshing);

        if (showRefreshProgress) {
            this.findViewById(R.id.pull_header_prog).setVisibility(VISIBLE);
        }

        View indicator = this.findViewById(R.id.pull_header_indc);
        indicator.clearAnimation();
        indicator.setVisibility(GONE);

        ViewGroup.LayoutParams params = headerContent.getLayoutParams();
        // When no drag has left an offset, e.g. a programmatic refresh after the header settled at
        // 0, the header opens to the pull_down_header_height dimension instead.
        if (headerOffset == 0) {
            headerOffset = getContext().getResources().getDimensionPixelSize(R.dimen.pull_down_header_height);
        }
        params.height = headerOffset + originalHeight;
        headerContent.setLayoutParams(params);
    }

    /**
     * Finish the pull-down refresh view
     */
    public void onRefreshComplete() {
        isRefreshing = false;

        TextView headerText = (TextView) this.findViewById(R.id.pull_header_txt);
        headerText.setText(pullText);

        this.findViewById(R.id.pull_header_prog).setVisibility(GONE);

        View indicator = this.findViewById(R.id.pull_header_indc);
        indicator.clearAnimation();
        indicator.setVisibility(VISIBLE);

        //reset header layout param
        ViewGroup.LayoutParams params = headerContent.getLayoutParams();
        // The height is reapplied from the current offset, then after one frame message 0 starts
        // the collapse; with isRefreshing now false it runs all the way to zero instead of
        // stopping at the threshold.
        params.height = originalHeight + headerOffset;
        headerContent.setLayoutParams(params);

        handler.sendEmptyMessageDelayed(0, frameDelay);
    }

    /**
     * Set header background image
     */
    public void setHeaderBackground(Drawable background) {
        if (headerBackgroundImage != null) {
            headerBackgroundImage.setImageDrawable(background);
            // Height is scaled to the screen width keeping the drawable's aspect ratio: a 720 by
            // 360 drawable on a 1080-pixel-wide screen gives 1080 * 360 / 720 = 540, which also
            // becomes the header height cap. A zero width skips the scaling, and the context must
            // be an Activity for the display lookup.
            int width = background.getMinimumWidth();
            int height = background.getMinimumHeight();
            if (width > 0) {
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
                int realHeight = dm.widthPixels * height / width;
                ViewGroup.LayoutParams layout = headerBackgroundImage.getLayoutParams();
                layout.height = realHeight;
                maxHeaderHeight = realHeight;
                headerBackgroundImage.setLayoutParams(layout);
            }
        }
    }

    /**
     * Set the original height of the header
     */
    public void setOriHeight(int height) {
        originalHeight = height;
        View header = findViewById(R.id.pull_header);
        ViewGroup.LayoutParams param = header.getLayoutParams();
        // Both pull_header and empty_view get the new resting height by editing their existing
        // layout params in place.
        param.height = originalHeight;

        View empty = headerView.findViewById(R.id.empty_view);
        param = empty.getLayoutParams();
        param.height = originalHeight;
    }

    /**
     * Set pull down enabled
     */
    public void setPullDownEnabled(boolean enabled) {
        isPullDownEnabled = enabled;
    }

    /**
     * Set visibility of the pull header
     */
    public void setPullDownHeaderVisibility(int visibility) {
        View header = this.findViewById(R.id.pull_header_container);
        header.setVisibility(visibility);
    }

    public void setPullDownTextColor(int color) {
        TextView headerText = (TextView) this.findViewById(R.id.pull_header_txt);
        headerText.setTextColor(color);
    }

    public void setPullDownTextSize(int size) {
        TextView headerText = (TextView) findViewById(R.id.pull_header_txt);
        headerText.setTextSize(size);
    }

    /**
     * Text color for the second line in pull down header only
     */
    public void setPullDownTextColorLine2(int color) {
        TextView header = (TextView) this.findViewById(R.id.pull_header_txt_line2);
        header.setTextColor(color);
    }

    public void setPullDownLine2Text(CharSequence text) {
        TextView txt2 = (TextView) this.findViewById(R.id.pull_header_txt_line2);
        // Empty or null text hides the second line instead of showing it blank.
        if (!TextUtils.isEmpty(text)) {
            txt2.setVisibility(VISIBLE);
            txt2.setText(text);
        } else {
            txt2.setVisibility(GONE);
        }
    }

    public void setIndicatorDrawable(Drawable indicator) {
        ImageView imageView = (ImageView) findViewById(R.id.pull_header_indc);
        imageView.setImageDrawable(indicator);
    }

    /**
     * Takes a dimension resource id and converts it to pixels for the header height cap.
     */
    public void setMaxPullDownFromRes(int pull_down_max_distance) {
        maxHeaderHeight = getResources()
            .getDimensionPixelSize(pull_down_max_distance);
    }

    @SuppressLint("NewApi")
    private void initViews() {
        // The list's own overscroll effect is switched off where the API supports it, so only the
        // header stretches at the top.
        if (Build.VERSION.SDK_INT >= 14) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // In the layout editor no resources are read and no header is inflated, leaving the header
        // fields null.
        if (!isInEditMode()) {
            float density = getResources().getDisplayMetrics().density;

            // For example, density 2 gives 1.5 * 2 + 0.5 = 3.5 pixels per millisecond.
            pullFactor = dragRatio * density + 0.5f;
            pullText = getContext().getString(R.string.pull_down_refresh);
            releaseText = getContext().getString(R.string.release_to_refresh);
            refreshThreshold = getResources().getDimensionPixelSize(R.dimen.pull_down_refresh_threshold);

            headerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_header, null);
            headerContent = headerView.findViewById(R.id.pull_header);
            headerBackgroundImage = (ImageView) headerView.findViewById(R.id.img_bkg);
            // Added as a list header, so it scrolls with the rows and its getTop shows whether the
            // list is at its very top.
            addHeaderView(headerView);
        }
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (canPullDown) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isPullDownEnabled) {
                        isReadyToRefresh = false;
                        // A drag starts only at the top of the list and never during a refresh;
                        // the ready flag is reset on each press so a new gesture does not inherit
                        // it.
                        if (!isRefreshing && this.getFirstVisiblePosition() <= 0) {
                            isDragging = true;
                            touchStartY = event.getY();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isDragging) {
                        // An intercept listener that asks to intercept takes over a ready release:
                        // onIntercepted is called and the header stays open with the drag still
                        // flagged, while an unready release collapses as usual.
                        if (interceptListener != null && interceptListener.shouldIntercept()) {
                            if (isReadyToRefresh) {
                                interceptListener.onIntercepted();
                            } else {
                                handler.sendEmptyMessage(0);
                                isDragging = false;
                            }
                        } else {
                            // The collapse is queued before triggerRefresh, but
                            // showRefreshingState sets isRefreshing before the message is handled,
                            // so these frames stop at refreshThreshold instead of zero.
                            handler.sendEmptyMessage(0);
                            if (isReadyToRefresh) {
                                triggerRefresh();
                            }

                            isDragging = false;
                        }
                    }
                    break;
                // A cancelled gesture collapses the header without refreshing.
                case MotionEvent.ACTION_CANCEL:
                    cancelPull();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isDragging) {
                        TextView headerText = (TextView) this.findViewById(R.id.pull_header_txt);
                        ImageView indicator = (ImageView) this.findViewById(R.id.pull_header_indc);

                        float currentY = event.getY();
                        // Moves of 10 pixels or less pass through untouched, so small jitters and
                        // taps still reach the rows.
                        if (currentY - touchStartY > 10) {
                            ViewGroup.LayoutParams layoutParams = headerContent.getLayoutParams();

                            // The header grows by half the finger's travel: a 200-pixel drag gives
                            // an offset of 100.
                            headerOffset = (int) ((currentY - touchStartY) / 2);
                            if (headerOffset + originalHeight < maxHeaderHeight) {
                                layoutParams.height = headerOffset + originalHeight;
                                headerContent.setLayoutParams(layoutParams);

                                // The label and rotation change only when the threshold is crossed
                                // in either direction, so each crossing starts one animation
                                // rather than one per move event.
                                if (headerOffset >= refreshThreshold) {
                                    if (!isReadyToRefresh) {
                                        headerText.setText(releaseText);

                                        // Rotation animations are loaded once and kept; fill-after
                                        // holds the indicator in its rotated pose.
                                        if (rotateUpAnim == null) {
                                            rotateUpAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_180);
                                            rotateUpAnim.setFillAfter(true);
                                        }
                                        indicator.startAnimation(rotateUpAnim);
                                        isReadyToRefresh = true;
                                    }
                                } else if (isReadyToRefresh) {
                                    headerText.setText(pullText);

                                    if (rotateDownAnim == null) {
                                        rotateDownAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_back_180);
                                        rotateDownAnim.setFillAfter(true);
                                    }
                                    indicator.startAnimation(rotateDownAnim);
                                    isReadyToRefresh = false;
                                }
                            } else {
                                // Past the cap the layout is left as it was and the offset is
                                // pinned to the largest allowed value, never below zero, so a
                                // later collapse starts from the cap.
                                headerOffset = Math.max(0, maxHeaderHeight - originalHeight);
                            }

                            //ignore child views' touches when dragging. And stop regular 'onScroll' events.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(event);
                            return true;
                        }
                    } else {
                        // A move that began lower in the list starts a drag once the list has
                        // scrolled back and the header's top is on screen, using this event's
                        // position as the start.
                        if (isPullDownEnabled && !isDragging && !isRefreshing && this.getFirstVisiblePosition() <= 0) {
                            if (headerView.getTop() >= 0) {
                                isDragging = true;
                                touchStartY = event.getY();
                                isReadyToRefresh = false;
                            }
                        }
                    }
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void cancelPull() {
        // Only an active drag queues a collapse; the drag flag is cleared either way.
        if (isDragging) {
            handler.sendEmptyMessage(0);
        }

        isDragging = false;
    }

    private Animation rotateUpAnim = null;
    private Animation rotateDownAnim = null;

    /**
     * One collapse frame: shrink headerOffset by factor * frameDelay, apply the height, and post
     * message 0 for the next frame until it settles. At pullFactor 3.5 a refreshing header drops
     * 56 pixels a frame (28 otherwise), so from 150 with threshold 60 it goes to 94, then 38,
     * which snaps to 60 and stops.
     */
    final void smoothScrollHeader() {
        ViewGroup.LayoutParams layout = headerContent.getLayoutParams();
        if (headerOffset >= 0) {
            float factor = isRefreshing ? (pullFactor) : (pullFactor / 2);
            // The compound assignment truncates the float result back to int.
            headerOffset -= factor * frameDelay;
            // While refreshing, the header settles at refreshThreshold and stays open; removing
            // pending messages also ends any second frame chain queued by repeated sends.
            if (isRefreshing && headerOffset <= refreshThreshold) {
                headerOffset = refreshThreshold;
                layout.height = headerOffset + originalHeight;
                headerContent.setLayoutParams(layout);
                handler.removeMessages(0);
                return;
            }

            // Otherwise it settles at the resting height with no extra offset.
            if (headerOffset <= 0) {
                headerOffset = 0;
                layout.height = headerOffset + originalHeight;
                headerContent.setLayoutParams(layout);
                handler.removeMessages(0);
                return;
            } else {
                layout.height = headerOffset + originalHeight;
                headerContent.setLayoutParams(layout);
            }
        }

        handler.sendEmptyMessageDelayed(0, frameDelay);
    }
}
