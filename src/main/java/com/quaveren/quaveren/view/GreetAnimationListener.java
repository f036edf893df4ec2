/*
 * Counts animation ends on a GreetView and, from the second end onward, sets the banner's inner
 * image to the stored resource and tags it with the same id; start and repeat events are ignored.
 */
package com.quaveren.quaveren.view;

import android.view.animation.Animation;

class GreetAnimationListener implements Animation.AnimationListener {
    final GreetView view;
    final int resId;
    int endCount;

    GreetAnimationListener(GreetView v, int resId) {
        view = v;
        this.resId = resId;
        endCount = 0;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // The count starts at 0, so the first end leaves it at 1 and changes nothing; each later
        // end applies the image again.
        endCount++;
        // The image is swapped only after the second animation has ended
        if (endCount >= 2) {
            view.bannerInner.setImageResource(resId);
            view.bannerInner.setTag(resId);
        }
    }
}
