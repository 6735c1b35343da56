/*
 * Adds zooming and panning on top of AutoFitImageView's fit. The drawn matrix is the base fit
 * followed by userMatrix, so a user scale of 1 means the fitted size and translations are in view
 * pixels. setFitMode picks a target user scale for zoomToCenter. zoomToCenter applies it at once
 * or animates it through handler-posted frames. Each step goes through scaleAt and
 * constrainToBounds, and the end of a zoom calls fetchRawData.
 */
package com.xiaomi.mifi.common.imageviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.xiaomi.mifi.common.AsyncTaskUtils;

public class MultiTouchView extends AutoFitImageView {
    public int fitMode = 2;
    public final DisplayMetrics displayMetrics = new DisplayMetrics();

    /* Matrix applied on top of the base matrix by zooming and panning */
    public Matrix userMatrix = new Matrix();
    public boolean startAnimationWhenLoaded = true;
    public final Matrix viewMatrix = new Matrix();
    /**
     * Scratch buffer overwritten by every getMatrixValue call.
     */
    public final float[] matrixValues = new float[9];
    /**
     * Largest user scale allowed, recomputed by updateMatrix as 3 divided by the base scale.
     */
    public float maxScale = 1.0f;

    /**
     * True while a FetchRawDataTask is in flight, so fetchRawData does not start a second one.
     */
    public boolean fetchingRawData;
    public final Handler handler = new Handler();
    public OnFetchRawDataListener fetchRawDataListener;

    public interface OnFetchRawDataListener {
        void onRawDataFetched(String url, Drawable rawData);
    }

    public MultiTouchView(Context context) {
        super(context);
        initDisplayMetrics();
    }

    /**
     * Maps the drawable's intrinsic bounds through the full view matrix to give the image's place
     * in view coordinates; getViewMatrix also pushes the matrix to the view.
     */
    private RectF getContentRect() {
        Matrix matrix = getViewMatrix();
        Drawable drawable = getDrawable();
        RectF rect;
        if (drawable != null) {
            rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else {
            rect = new RectF(0, 0, 0, 0);
        }
        matrix.mapRect(rect);
        return rect;
    }

    public boolean isVerticallyOverflowing() {
        if (!hasImage) {
            return false;
        }

        // An image that is neither long nor zoomed beyond its fitted size is never reported as
        // overflowing.
        if (!isLongImage && getScale() <= 1.0) {
            return false;
        }

        RectF contentRect = getContentRect();

        // The int casts truncate toward zero, so a top of -0.5 still counts as inside.
        if ((int)contentRect.top < 0 || (int)contentRect.bottom > getHeight()) {
            return true;
        }

        return false;
    }

    public boolean isBottomOverflowing() {
        return getBorderBottomPan() > 0.0f;
    }

    public boolean isTopOverflowing() {
        return getContentRect().top < 0.0f;
    }

    protected class FetchRawDataTask extends AsyncTask<Void, Void, Drawable> {
        public BaseMeta meta;

        public FetchRawDataTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Copies the view's meta on the UI thread so the background step keeps the same meta
            // even if the view's changes.
            meta = MultiTouchView.this.meta;
            fetchingRawData = true;
        }

        @Override
        public Drawable doInBackground(Void... params) {
            if (meta != null) {
                meta.getDrawable();
                throw null;
            }
            return null;
        }

        @Override
        public void onPostExecute(Drawable drawable) {
            super.onPostExecute(drawable);
            // A fetched drawable is flagged as a GIF, so updateMatrix will not upscale it, and
            // goes through setDrawableKeepingLarger, which keeps the current image if it is wider.
            if (drawable != null) {
                setIsGif(true);
                setDrawableKeepingLarger(drawable);
                if (fetchRawDataListener != null) {
                    fetchRawDataListener.onRawDataFetched(meta.url, drawable);
                }
                meta.isAnimated();
                throw null;
            }
            fetchingRawData = false;
        }
    }

    public void fetchRawData() {
        if (fetchingRawData) {
            return;
        }

        if (hasImage && getDrawable() != null && meta != null) {
            getDrawable().getIntrinsicWidth();
            meta.getRotation();
            throw null;
        }

        AsyncTaskUtils.executeAsyncTask(new FetchRawDataTask(), new Void[0]);
    }

    public void updateViewMatrix() {
        // Base first, then the user matrix, so user zoom and pan act in view pixels whatever the
        // fit.
        viewMatrix.set(baseMatrix);
        viewMatrix.postConcat(userMatrix);
        setImageMatrix(viewMatrix);
    }

    public float getBorderBottomPan() {
        // Positive when the content extends that many pixels below the view's bottom edge.
        return getContentRect().bottom - getHeight();
    }

    public float getBorderTopPan() {
        return getContentRect().top;
    }

    public int getBottomExceedOffset() {
        if (!hasImage) {
            return 0;
        }
        return Math.max((int) getContentRect().bottom - getHeight(), 0);
    }

    public float getLeftExceedOffset() {
        if (!hasImage) {
            return 0.f;
        }
        return Math.max(-getContentRect().left, 0.f);
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getRightExceedOffset() {
        if (!hasImage) {
            return 0.f;
        }
        return Math.max(getContentRect().right - getWidth(), 0.f);
    }

    public float getScale() {
        // Only the X scale entry is read; scaling here is uniform, so it equals the zoom relative
        // to the fitted size.
        return getMatrixScale(userMatrix);
    }

    public int getTopExceedOffset() {
        if (!hasImage) {
            return 0;
        }
        return Math.max((int) -getContentRect().top, 0);
    }

    public Matrix getViewMatrix() {
        updateViewMatrix();
        return viewMatrix;
    }

    public void snapToBounds() {
        if (!hasImage) {
            return;
        }
        // Long images use mode 4, a zoom beyond fit returns to scale 1 via mode 0, and anything at
        // or below fit zooms to 3 via mode 3, each animated over 300 ms.
        if (isLongImage) {
            setFitMode(4, 300.0f);
        } else if (getScale() > 1.0) {
            setFitMode(0, 300.0f);
        } else {
            setFitMode(3, 300.0f);
        }
    }

    public void setFetchRawDataListener(OnFetchRawDataListener listener) {
        fetchRawDataListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setDrawableKeepingLarger(new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        hasImage = true;
        super.setImageDrawableAnimated(drawable, startAnimationWhenLoaded);
    }

    public void setStartAnimationWhenLoaded(boolean startAnimationWhenLoaded) {
        this.startAnimationWhenLoaded = startAnimationWhenLoaded;
    }

    private void initDisplayMetrics() {
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        setClickable(false);
        setLongClickable(false);
    }

    @Override
    public boolean updateMatrix() {
        if (!super.updateMatrix()) {
            return false;
        }
        Drawable drawable = getDrawable();

        if (hasImage && drawable != null) {
            float initScale = getMatrixScale(baseMatrix);
            // A zero base scale would make the division below infinite, so it is treated as 1.
            if (initScale == 0.0) {
                initScale = 1.0f;
            }
            maxScale = 1.0f;

            // maxScale is the user scale showing the image at three times its intrinsic size: with
            // base scale 2 it is 1.5, and 1.5 x 2 = 3.
            maxScale = maxScale * 3.0f / initScale;

            // Reapplies the existing zoom and pan on the new base so a relayout does not reset
            // them.
            viewMatrix.set(baseMatrix);
            viewMatrix.postConcat(userMatrix);
            setImageMatrix(viewMatrix);
        }

        return true;
    }

    public void constrainToBounds(boolean snapHorizontal, boolean snapVertical) {
        if (!hasImage) {
            return;
        }

        RectF contentRect = getContentRect();
        float contentHeight = contentRect.height();
        float contentWidth = contentRect.width();
        float deltaX = 0.f;
        float deltaY = 0.f;

        // Per axis, content smaller than the view is centered; otherwise a gap at the top or left
        // is closed first, then one at the bottom or right. Example: view height 1000, content
        // height 600 with top 100 gives deltaY = 200 - 100 = 100.
        if (snapVertical) {
            int height = getHeight();
            if (contentHeight < height) {    // 图片缩放到小于屏幕，屏幕中居中
                deltaY = ((height - contentHeight) / 2 - contentRect.top);
            } else if (contentRect.top > 0) {
                deltaY = -contentRect.top;   // 图片在图片上边缘，滑到顶部边框
            } else if (contentRect.bottom < height) {
                deltaY = getHeight() - contentRect.bottom;
            }
        }

        if (snapHorizontal) {
            int width = getWidth();
            if (contentWidth < width) {
                deltaX = ((width - contentWidth) / 2 - contentRect.left);
            } else if (contentRect.left > 0) {
                deltaX = -contentRect.left;
            } else if (contentRect.right < width) {
                deltaX = width - contentRect.right;
            }
        }

        translate(deltaX, deltaY);

        updateViewMatrix();
        invalidate();
    }

    public void zoomToCenter(float scale, float speed) {
        float pivotX = getWidth() / 2.0f;
        float pivotY = getHeight() / 2.0f;

        // A positive speed animates over that many milliseconds; otherwise the scale applies at
        // once and the fetch starts immediately.
        if (speed > 0) {
            animateScale(scale, pivotX, pivotY, speed);
        } else {
            scaleAt(scale, pivotX, pivotY);
            fetchRawData();
        }
    }

    public void translate(float deltaX, float deltaY) {
        // Only changes userMatrix; callers must call updateViewMatrix and invalidate to show it,
        // as panBy does.
        userMatrix.postTranslate(deltaX, deltaY);
    }

    public void alignToEdge(boolean alignLeft) {
        if (!hasImage) {
            return;
        }

        RectF contentRect = getContentRect();

        if (alignLeft) {
            translate(-contentRect.left, 0);
        } else {
            translate(getWidth() - contentRect.right, 0);
        }

        updateViewMatrix();
        invalidate();
    }

    public float getMatrixValue(Matrix matrix, int valIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valIndex];
    }

    public float getMatrixScale(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    public final void setFitMode(int mode, float speed) {
        float scale = 1;
        fitMode = mode;
        // Each case sets the target user scale; unmatched modes keep 1.
        switch (fitMode) {
            case 1:
                // cover the view with the drawable
                int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
                Drawable drawable = getDrawable();

                // Mode 1 needs a drawable; dividing the cover scale by the base scale makes the
                // total scale just cover the view.
                float drawableWidth = drawable.getIntrinsicWidth();
                float drawableHeight = drawable.getIntrinsicHeight();

                float scaleX;
                float scaleY;
                if (rotation / 90 % 2 == 0) {
                    scaleX = viewWidth / drawableWidth;
                    scaleY = viewHeight / drawableHeight;
                } else {
                    scaleX = viewWidth / drawableHeight;
                    scaleY = viewHeight / drawableWidth;
                }
                float baseScale = getMatrixScale(baseMatrix);
                scale = Math.max(scaleX, scaleY) / baseScale;
                break;
            case 4:
                // long image
                float baseScale1 = getMatrixScale(baseMatrix);
                float scale1 = getScale();
                // Below the fitted size the long image returns to scale 1; otherwise 1 divided by
                // the base scale shows it at intrinsic size.
                if (scale1 < 1.0) {
                    scale = 1.0f;
                } else {
                    scale = 1 / baseScale1;
                }
                break;
            case 3:
                scale = 3.f;
                break;
            case 2:
                // Since maxScale is 3 divided by the base scale, this is 1 divided by the base
                // scale, the intrinsic size.
                scale = maxScale / 3.f;
                break;
            case 0:
                scale = 1;
        }
        if (speed <= 0) {
            // A non-positive speed becomes 100 ms, so setFitMode always animates.
            speed = 100.0f;
        }
        zoomToCenter(scale, speed);
    }

    public void scaleAt(float scale, float pivotX, float pivotY) {
        // Turns the absolute target into a factor on the current zoom: target 2 at current 1.5
        // posts a factor of about 1.33.
        scale /= getScale();
        userMatrix.postScale(scale, scale, pivotX, pivotY);
        constrainToBounds(true, true);
    }

    public void animateScale(final float targetScale, final float pivotX, final float pivotY, final float speed) {
        // scale change per millisecond, the animation runs for "speed" milliseconds
        final float incrementScale = (targetScale - getScale()) / speed;
        final float startScale = getScale();
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long currentTime = System.currentTimeMillis();
                // Elapsed time is clamped to speed so the last frame lands exactly on the target.
                // Example: from 1 to 3 over 300 ms the increment is 2/300 per ms, giving scale 2
                // at 150 ms.
                float runningTime = Math.min(speed, currentTime - startTime);

                float scale = startScale + incrementScale * runningTime;

                scaleAt(scale, pivotX, pivotY);

                // Each frame reposts itself until the duration has passed, then starts the fetch.
                if (runningTime < speed) {
                    handler.post(this);
                } else {
                    fetchRawData();
                }
            }
        });
    }

    public void panBy(float deltaX, float deltaY) {
        translate(deltaX, deltaY);
        updateViewMatrix();
        invalidate();
    }

    public boolean isOverflowingAfterShift(float delta) {
        // Works on copies, so this check leaves userMatrix unchanged.
        Matrix matrix = new Matrix();
        matrix.set(baseMatrix);
        Matrix userMatrix1 = new Matrix();
        userMatrix1.set(userMatrix);
        userMatrix1.postTranslate(0, delta);
        matrix.postConcat(userMatrix1);
        Drawable drawable = getDrawable();
        RectF rect;
        if (drawable != null) {
            rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else {
            rect = new RectF(0, 0, 0, 0);
        }
        matrix.mapRect(rect);
        // True when shifting by delta would open a gap above the content's top or below its
        // bottom.
        if (rect.top > 0 || getHeight() - rect.bottom > 0) {
            return true;
        }
        return false;
    }
}
