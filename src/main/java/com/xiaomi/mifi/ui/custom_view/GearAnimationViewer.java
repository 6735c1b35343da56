package com.xiaomi.mifi.ui.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.a.d;
import com.nineoldandroids.a.q;
import com.xiaomi.mifi.R;

/**
 * Holds two child views found by id that turn continuously, in opposite directions, once the
 * layout is inflated.
 */
public class GearAnimationViewer extends LinearLayout {

	public GearAnimationViewer(Context context) {
		super(context);
	}

	public GearAnimationViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	View gearBig;
	View gearSmall;
	d animatorSet;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gearBig = findViewById(R.id.gear_big);
		gearSmall = findViewById(R.id.gear_small);
		// Rotation starts here because the child lookups above must finish first; calling
		// setRotating(true) earlier would pass null targets.
		setRotating(true);
	}

	public void setRotating(boolean rotating) {

		if (rotating) {
			q rotationBig = q.a(gearBig, "rotation", new float[]{0.0F, 360.0F});
			rotationBig.a(3000L);
			rotationBig.a(new LinearInterpolator());
			// repeat forever
			rotationBig.a(-1);
			// The negative angle turns the small gear the other way. Its 2400 ms period against
			// 3000 ms is a 5:4 speed ratio.
			q rotationSmall = q.a(gearSmall, "rotation", new float[]{0.0F, -360.0F});
			rotationSmall.a(2400L);
			rotationSmall.a(new LinearInterpolator());
			rotationSmall.a(-1);

			animatorSet = new d();
			animatorSet.a(rotationBig, rotationSmall);
			animatorSet.a();
		} else if (animatorSet != null) {
			animatorSet.c();
		}
	}
}
