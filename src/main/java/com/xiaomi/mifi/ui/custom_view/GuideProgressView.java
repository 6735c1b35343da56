/*
 * Draws a horizontal row of circleNum drawables, with the one at index progress shown highlighted,
 * as a step indicator. The setters only store values, and onDraw reads them each time it runs.
 * Nothing is drawn until both the normal and highlight drawables are set.
 */
package com.xiaomi.mifi.ui.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class GuideProgressView extends View {

	private Drawable normalDrawable,highlightDrawable;
	private int circleInterval = 40 ;
	private int circleRadius = 5 ;
	private int circleNum = 5;
	private int progress = 0;

	public GuideProgressView(Context context) {
		super(context);
	}

	public GuideProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public GuideProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void setCircleNormal(Drawable circleNormal) {
		this.normalDrawable = circleNormal;
	}
	public void setCircleHighlight(Drawable circleHighlight) {
		this.highlightDrawable = circleHighlight;
	}

	public void setCircleNum(int circleNum) {
		this.circleNum = circleNum;
	}

	public void setCircleInterval(int circleInterval) {
		this.circleInterval = circleInterval;
	}

	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
	}

	/**
	 * Clamps to the range 0 to circleNum-1 using the current circleNum, so set the count first.
	 * With 5 circles, 7 becomes 4 and -2 becomes 0.
	 */
	public void setProgress(int progress) {
		this.progress = Math.min(Math.max(0,progress),circleNum-1);
	}

	@Override
	public void onDraw(Canvas canvas){

		if (normalDrawable ==null||highlightDrawable ==null)
			return;
		int topY = 0 ;
		getHeight();
		int width = getWidth();
		int x ;
		if (circleNum % 2 ==0) {
			// Centres the row. With width 300, 5 circles, interval 40 and radius 5, x =
			// (300-160)/2 - 5 = 65.
			x = (width - (circleNum-1)*circleInterval)/2  - circleRadius;
		} else
		{
			x = (width - (circleNum-1)*circleInterval)/2  - circleRadius;
		}
		resetState();
		int r = circleRadius ;
		Paint paint = new Paint();
		for (int i = 0; i < circleNum ; i++) {
			Drawable cur;
			if(i == progress )
				cur = highlightDrawable;
			else
				cur = normalDrawable;
			// Each drawable gets an r-by-r box at the top edge, and left edges step by
			// circleInterval: 65, 105, 145 and so on.
			cur.setBounds(x,topY,x+r,topY + r);
			cur.draw(canvas);
			x = x + circleInterval;
		}
	}

	private void resetState() {
	}

}
