/*
 * Spins two child gear views in opposite directions as one infinitely repeating animation.
 * onFinishInflate looks up the children with ids gear_big and gear_small and starts rotation at
 * once, so both must be in the inflated layout. setRotating(true) builds and starts a fresh
 * AnimatorSet, and setRotating(false) cancels the most recent set.
 */
package com.xiaomi.mifi.ui.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.xiaomi.mifi.R;

public class GearAnimationViewer extends LinearLayout {

	public GearAnimationViewer(Context context) {
		super(context);
	}

	public GearAnimationViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	View gearBig;
	View gearSmall;
	AnimatorSet animatorSet;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gearBig = findViewById(R.id.gear_big);
		gearSmall = findViewById(R.id.gear_small);
		setRotating(true);
	}

	/**
	 * The big gear turns 0 to 360 degrees in 3000 ms (120 degrees per second) and the small one 0
	 * to -360 in 2400 ms (150 degrees per second). Both use a linear interpolator, so speed is
	 * constant across each repeat. Stopping with no set yet built does nothing.
	 */
	public void setRotating(boolean rotating) {

		if (rotating) {
			ObjectAnimator rotationBig = ObjectAnimator.ofFloat(gearBig, "rotation", new float[]{0.0F, 360.0F});
			rotationBig.setDuration(3000L);
			rotationBig.setInterpolator(new LinearInterpolator());
			rotationBig.setRepeatCount(ValueAnimator.INFINITE);
			ObjectAnimator rotationSmall = ObjectAnimator.ofFloat(gearSmall, "rotation", new float[]{0.0F, -360.0F});
			rotationSmall.setDuration(2400L);
			rotationSmall.setInterpolator(new LinearInterpolator());
			rotationSmall.setRepeatCount(ValueAnimator.INFINITE);

			animatorSet = new AnimatorSet();
			animatorSet.playTogether(rotationBig, rotationSmall);
			animatorSet.start();
		} else if (animatorSet != null) {
			animatorSet.cancel();
		}
	}
}
