package com.transition.core;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Replacement for the receiving side of the small shared-element transition library (not
 * served): on first creation (no saved state) it makes the target view start at the bounds that
 * {@link TransitionSender} put in the intent, and animates it to its own place and size.
 */
public class TransitionReceiver {
    private final Intent intent;
    private ImageView target;
    private int duration = 300;

    private TransitionReceiver(Intent intent) {
        this.intent = intent;
    }

    public static TransitionReceiver of(Intent intent) {
        return new TransitionReceiver(intent);
    }

    public TransitionReceiver into(ImageView target) {
        this.target = target;
        return this;
    }

    /** Length of the animation in milliseconds. */
    public TransitionReceiver duration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Runs the entering animation once the target is laid out. Nothing moves when the activity is
     * re-created from saved state or the intent holds no source bounds.
     */
    public TransitionExit enter(Bundle savedInstanceState) {
        Rect from = null;
        if (intent != null && intent.hasExtra(TransitionSender.EXTRA_WIDTH)) {
            int left = intent.getIntExtra(TransitionSender.EXTRA_LEFT, 0);
            int top = intent.getIntExtra(TransitionSender.EXTRA_TOP, 0);
            from = new Rect(left, top,
                    left + intent.getIntExtra(TransitionSender.EXTRA_WIDTH, 0),
                    top + intent.getIntExtra(TransitionSender.EXTRA_HEIGHT, 0));
        }
        if (savedInstanceState == null && from != null && !from.isEmpty()) {
            final Rect start = from;
            target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    target.getViewTreeObserver().removeOnPreDrawListener(this);
                    runEnter(start);
                    return true;
                }
            });
        }
        return new TransitionExit(target, from, duration);
    }

    private void runEnter(Rect from) {
        if (target.getWidth() == 0 || target.getHeight() == 0) {
            return;
        }
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        target.setPivotX(0);
        target.setPivotY(0);
        target.setScaleX((float) from.width() / target.getWidth());
        target.setScaleY((float) from.height() / target.getHeight());
        target.setTranslationX(from.left - location[0]);
        target.setTranslationY(from.top - location[1]);
        target.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                .setDuration(duration).start();
    }
}
