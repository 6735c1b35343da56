package com.nineoldandroids.a;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

/**
 * Adapter: the obfuscated name the code calls for nineoldandroids' AnimatorSet. Hands each call
 * on to the served library (com.nineoldandroids:library).
 */
public class d {
    final AnimatorSet set = new AnimatorSet();

    /** playTogether */
    public void a(q... items) {
        Animator[] animators = new Animator[items.length];
        for (int i = 0; i < items.length; i++) {
            animators[i] = items[i].animator;
        }
        set.playTogether(animators);
    }

    /** start */
    public void a() {
        set.start();
    }

    /** cancel */
    public void c() {
        set.cancel();
    }
}
