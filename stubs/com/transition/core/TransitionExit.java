package com.transition.core;

import android.graphics.Rect;
import android.widget.ImageView;

/**
 * Replacement for the handle of the small shared-element transition library (not served) that
 * {@link TransitionReceiver#enter} returns: the target view, where it came from (null when the
 * intent held no source) and how long the move takes, i.e. what an exit runs back to.
 */
public class TransitionExit {
    final ImageView target;
    final Rect from;
    final int duration;

    TransitionExit(ImageView target, Rect from, int duration) {
        this.target = target;
        this.from = from;
        this.duration = duration;
    }
}
