package com.nineoldandroids.a;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Adapter: the obfuscated name the code calls for nineoldandroids' ObjectAnimator. Hands each call
 * on to the served library (com.nineoldandroids:library).
 */
public class q {
    final ObjectAnimator animator;

    private q(ObjectAnimator animator) {
        this.animator = animator;
    }

    /** ofFloat */
    public static q a(Object target, String propertyName, float[] values) {
        return new q(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    /** setDuration */
    public q a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** setInterpolator */
    public void a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /** setRepeatCount */
    public void a(int count) {
        animator.setRepeatCount(count);
    }
}
