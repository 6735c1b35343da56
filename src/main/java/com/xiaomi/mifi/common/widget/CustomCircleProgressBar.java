/*
 * Circular progress view that draws an arc sweeping the fraction progress/max of a full turn. The
 * arc starts at arcDrawer's start angle and uses its progress paint, over the view background or,
 * when there is none, a full filled disc. Size follows the background drawable's minimum size when
 * a background is set, and arcDrawer's bounds are refreshed on every size change. After any setMax
 * or setProgress call, 0 <= progress <= max holds, and each call requests a redraw.
 */
package com.xiaomi.mifi.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.mifi.R;

/**
 * custom progress bar
 */
public class CustomCircleProgressBar extends View {

    private ArcDrawer arcDrawer = new ArcDrawer(this);
    private Drawable backgroundDrawable = null;
    private int max = 100;
    private int progress = 0;

    public CustomCircleProgressBar(Context context) {
        super(context);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Styleable indices 0 to 3 supply max, stroke width, arc colour and startOffset,
        // defaulting to 100, 10, white and 0.
        TypedArray custom = context.obtainStyledAttributes(attrs, R.styleable.CustomCircleProgressBar);
        max = custom.getInteger(0, 100);
        arcDrawer.setStrokeWidth(custom.getInt(1, 10));
        arcDrawer.setColor(custom.getColor(2, Color.WHITE));
        arcDrawer.startOffset = custom.getInt(3, 0);
        custom.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The background is cached here and onDraw reads it to decide whether to paint the
        // fallback disc, so that decision follows the last measure pass.
        backgroundDrawable = getBackground();
        if (backgroundDrawable != null) {
            measuredWidth = backgroundDrawable.getMinimumWidth();
            measuredHeight = backgroundDrawable.getMinimumHeight();
        }

        // resolveSize lets an EXACTLY spec override the chosen size and an AT_MOST spec cap it.
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight,
                heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arcDrawer.updateBounds(w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null == backgroundDrawable) {
            canvas.drawArc(arcDrawer.bounds, 0, 360, true, arcDrawer.backgroundPaint);
        }

        // For example, progress 25 of max 100 gives 360 * 0.25 = 90 degrees; the float cast keeps
        // the integer division from truncating to 0.
        float angle = 360 * ((float) progress / max);
        canvas.drawArc(arcDrawer.bounds, arcDrawer.startAngle, angle, false, arcDrawer.progressPaint);
    }

    public synchronized void setMax(int max) {
        this.max = max;
        if (this.max < 0) {
            this.max = 0;
        }
        // Max never drops below the current progress: with progress 40, setMax(30) leaves max at
        // 40.
        if (this.max < progress) {
            this.max = progress;
        }

        invalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setProgress(int progress) {
        this.progress = progress;
        if (this.progress < 0) {
            this.progress = 0;
        }
        // Clamped after the negative check, so setProgress(150) with max 100 stores 100 and
        // setProgress(-5) stores 0.
        if (this.progress > max) {
            this.progress = max;
        }

        invalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }
}
