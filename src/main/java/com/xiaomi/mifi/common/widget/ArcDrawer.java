package com.xiaomi.mifi.common.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Paints and bounds for CustomCircleProgressBar: a background disc and a progress arc inset by
 * half the stroke width, starting at the top plus startOffset degrees.
 */
class ArcDrawer {
    final View view;
    final RectF bounds = new RectF();
    final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int startOffset;
    float startAngle = -90;
    private int strokeWidth;

    ArcDrawer(View view) {
        this.view = view;
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.argb(0x33, 0, 0, 0));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
    }

    void setStrokeWidth(int width) {
        strokeWidth = width;
        progressPaint.setStrokeWidth(width);
    }

    void setColor(int color) {
        progressPaint.setColor(color);
    }

    void updateBounds(int w, int h) {
        float half = strokeWidth / 2f;
        bounds.set(view.getPaddingLeft() + half, view.getPaddingTop() + half,
                w - view.getPaddingRight() - half, h - view.getPaddingBottom() - half);
        startAngle = -90 + startOffset;
    }
}
