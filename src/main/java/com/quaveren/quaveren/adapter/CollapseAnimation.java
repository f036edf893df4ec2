package com.quaveren.quaveren.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Folds a schedule row from its measured height down to nothing.
 */
class CollapseAnimation extends Animation {
    final ToDoListAdapter adapter;
    private final View view;
    private final int fromHeight;

    CollapseAnimation(ToDoListAdapter adapter, View view, int fromHeight) {
        this.adapter = adapter;
        this.view = view;
        this.fromHeight = fromHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().height = (int) (fromHeight * (1 - interpolatedTime));
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
