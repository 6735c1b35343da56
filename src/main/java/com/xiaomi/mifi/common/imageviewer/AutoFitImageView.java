/*
 * Fits its drawable into the view through a hand-built base matrix rather than ImageView's scale
 * types. updateMatrix centers the drawable and scales it to fit, or to cover when center crop was
 * configured. The fit is rebuilt on size changes, on drawable changes, and when onDraw sees the
 * meta's rotation change. Tall images are scaled by width and pinned to the top, and GIFs are
 * never enlarged.
 */
package com.xiaomi.mifi.common.imageviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AutoFitImageView extends ImageView {
    /**
     * Set once a real image is supplied; until then updateMatrix only centers the drawable without
     * scaling it.
     */
    public boolean hasImage;
    public BaseMeta meta;
    public boolean centerCrop = false;
    public Matrix baseMatrix = new Matrix();
    /**
     * While true, requestLayout is ignored, so setImageDrawableWithoutLayout can swap drawables
     * without a relayout.
     */
    public boolean layoutSuppressed = false;
    public int rotation;
    public boolean isLongImage = false;
    public float longImageRatio = 2.f;
    public boolean isGif = false;

    public AutoFitImageView(Context context) {
        super(context);
        init();
    }

    private void setImageDrawableWithoutLayout(Drawable drawable) {
        layoutSuppressed = true;
        setImageDrawable(drawable);
        layoutSuppressed = false;
    }

    public final void init() {
        // Remembers whether center crop was configured before switching to MATRIX, the scale type
        // under which the image matrix is used.
        centerCrop = ScaleType.CENTER_CROP == getScaleType();
        setScaleType(ScaleType.MATRIX);
    }

    public boolean updateMatrix() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // Returns false before the view has a usable content area; a missing drawable returns true
        // with the matrix untouched.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return false;
        }

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return true;
        }

        baseMatrix.reset();
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        // Moves the drawable's center to the origin, so the scale acts about that center and the
        // final translate places it.
        baseMatrix.preTranslate(-drawableWidth / 2, -drawableHeight / 2);

        float scale = 0;

        if (hasImage && meta != null) {
            rotation = meta.rotation;
        }

        if (hasImage) {
            float ratio;
            // At 90 or 270 degrees the drawable's width lies along the view's height, so both
            // ratios are taken against swapped axes.
            if (rotation / 90 % 2 == 0) {
                scale = viewWidth / drawableWidth;
                ratio = viewHeight / drawableHeight;
            } else {
                scale = viewHeight / drawableWidth;
                ratio = viewWidth / drawableHeight;
            }
            float fitScale = centerCrop ? Math.max(scale, ratio) : Math.min(scale, ratio);

            // long images keep the scale based on the drawable width only
            if ((drawableHeight / drawableWidth) > longImageRatio) {
                // Example: a 500x2000 drawable in a 1000x1500 view has ratio 4, so it keeps the
                // width scale 2 and becomes 1000x4000.
                isLongImage = true;
            } else {
                isLongImage = false;
                scale = fitScale;
            }

            if (isGif) {
                scale = Math.min(scale, 1.0f);
            }

            baseMatrix.postScale(scale, scale);
        }

        if (isLongImage) {
            // Putting the center at half the scaled height places the image's top edge on the
            // view's top.
            baseMatrix.postTranslate(viewWidth / 2, drawableHeight * scale / 2);
        } else {
            baseMatrix.postTranslate(viewWidth / 2, viewHeight / 2);
        }

        setImageMatrix(baseMatrix);
        return true;
    }

    public BaseMeta getMeta() {
        return meta;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (meta != null && hasImage) {
            // A rotation change only rebuilds the matrix and skips drawing in this pass.
            if (rotation != meta.rotation) {
                updateMatrix();
                return;
            }
        }

        int saveCount = canvas.save();
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public void requestLayout() {
        if (!layoutSuppressed) {
            super.requestLayout();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        if ((drawable instanceof AnimationDrawable)) {
            AnimationDrawable animationDrawable = (AnimationDrawable)drawable;

            animationDrawable.stop();
            animationDrawable.start();
        }

        updateMatrix();
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }

    public void setImageDrawableAnimated(Drawable drawable, boolean animated) {
        // Calls ImageView's setter directly, bypassing this class's override, so an animation
        // restarts only when asked.
        super.setImageDrawable(drawable);

        if (drawable instanceof AnimationDrawable && animated) {
            AnimationDrawable animationDrawable = (AnimationDrawable)drawable;

            animationDrawable.stop();
            animationDrawable.start();
        }

        updateMatrix();
    }

    public void setDrawableKeepingLarger(Drawable drawable) {
        // Once an image is shown, a null drawable or one narrower than the current drawable is
        // ignored, so a smaller version never replaces a larger one.
        if (hasImage) {
            Drawable oldDrawable = getDrawable();

            if (drawable == null) {
                return;
            }

            if (oldDrawable != null && oldDrawable.getIntrinsicWidth() > drawable.getIntrinsicWidth()) {
                return;
            }
        }

        hasImage = true;
        setImageDrawableWithoutLayout(drawable);
    }
}
