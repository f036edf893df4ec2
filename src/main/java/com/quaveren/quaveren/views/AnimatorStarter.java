/*
 * Starts a stored ObjectAnimator when run. This lets a zoom dialog hand the start to anything that
 * runs a Runnable, so it can happen later.
 */
package com.quaveren.quaveren.views;

import android.animation.ObjectAnimator;

class AnimatorStarter implements Runnable {
    final CardZoomOutDialog dialog;
    final ObjectAnimator animator;

    AnimatorStarter(CardZoomOutDialog dialog, ObjectAnimator animator) {
        this.dialog = dialog;
        this.animator = animator;
    }

    @Override
    public void run() {
        // Only the animator is used; the dialog reference is only held.
        animator.start();
    }
}
