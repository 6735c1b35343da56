/*
 * Draws a white ring whose arc grows clockwise from the top as progress nears max. Each setter
 * stores its value and calls invalidate, so onDraw reads the latest state.
 */
package com.xiaomi.mifi.common.imageviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress of a loading image.
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float density = 1.0F;
    private float max = 100.0F;
    private float progress = 0.0F;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFFFFFF);
    }

    public void setDensity(float density) {
        // A zero or negative density falls back to 1.
        this.density = density > 0 ? density : 1.0F;
        invalidate();
    }

    public void setfMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 3 * density;
        paint.setStrokeWidth(stroke);
        // The bounds are inset by the stroke width on each side, which keeps the thick line inside
        // the view.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The arc starts at -90 degrees, the top. For example, progress 25 of 100 sweeps 90
        // degrees. Progress above max is clamped to a full circle, and a max of 0 or less draws
        // nothing.
        canvas.drawArc(bounds, -90, max <= 0 ? 0 : 360 * Math.min(progress, max) / max, false, paint);
    }
}
