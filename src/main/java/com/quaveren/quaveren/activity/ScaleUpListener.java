package com.quaveren.quaveren.activity;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Grows an entrance tile from the scale it had back to full size as the animator runs.
 */
class ScaleUpListener implements ValueAnimator.AnimatorUpdateListener {
    final AddCalendarEntranceActivity activity;
    private final View target;
    private final float fromScale;

    ScaleUpListener(AddCalendarEntranceActivity activity, View target, float fromScale) {
        this.activity = activity;
        this.target = target;
        this.fromScale = fromScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = fromScale + (1.0f - fromScale) * animation.getAnimatedFraction();
        target.setScaleX(scale);
        target.setScaleY(scale);
    }
}
