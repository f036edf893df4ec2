package com.quaveren.quaveren.activity;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Shrinks a pressed entrance tile from the scale it had to 0.85 as the animator runs.
 */
class ScaleDownListener implements ValueAnimator.AnimatorUpdateListener {
    final AddCalendarEntranceActivity activity;
    private final View target;
    private final float fromScale;

    ScaleDownListener(AddCalendarEntranceActivity activity, View target, float fromScale) {
        this.activity = activity;
        this.target = target;
        this.fromScale = fromScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = fromScale + (0.85f - fromScale) * animation.getAnimatedFraction();
        target.setScaleX(scale);
        target.setScaleY(scale);
    }
}
