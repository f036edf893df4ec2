package com.quaveren.quaveren.activity;

import android.animation.ValueAnimator;

/**
 * Moves ProfitSearchActivity's filter slider along with its animation, to under the area or the
 * scene filter.
 */
class SliderAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final ProfitSearchActivity activity;

    SliderAnimatorListener(ProfitSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.sliderView.setTranslationX((Float) animation.getAnimatedValue());
    }
}
