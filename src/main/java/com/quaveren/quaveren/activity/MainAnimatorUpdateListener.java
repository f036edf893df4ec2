/*
 * Moves MainActivity's indicator horizontally to each animated value. The animator must produce
 * Float values, or the cast fails.
 */
package com.quaveren.quaveren.activity;

import android.animation.ValueAnimator;

class MainAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MainActivity activity;

    MainAnimatorUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        activity.indicator.setTranslationX((Float) valueAnimator.getAnimatedValue());
    }

}
