/*
 * Sets a target view's final visibility when an animation ends: VISIBLE if visible is true,
 * otherwise GONE. Nothing happens on start or repeat.
 */
package com.quaveren.quaveren.views;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {
    final MembershipCard card;
    final boolean visible;
    final View target;

    VisibilityAnimationListener(MembershipCard card, boolean visible, View target) {
        this.card = card;
        this.visible = visible;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The change waits for the animation's end, so a target being hidden stays on screen while
        // it animates.
        if (visible) {
            target.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the target's layout space, not just its pixels.
            target.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
