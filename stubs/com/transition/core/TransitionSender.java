package com.transition.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Replacement for the sending side of the small shared-element transition library (not served):
 * starts an activity and hands it where the source view sits on screen, so that
 * {@link TransitionReceiver} can grow the next activity's view out of it. The window animation is
 * turned off, since the view's own animation replaces it.
 */
public class TransitionSender {
    static final String EXTRA_LEFT = "transition_core_left";
    static final String EXTRA_TOP = "transition_core_top";
    static final String EXTRA_WIDTH = "transition_core_width";
    static final String EXTRA_HEIGHT = "transition_core_height";

    private final Activity activity;
    private View source;

    private TransitionSender(Activity activity) {
        this.activity = activity;
    }

    public static TransitionSender of(Activity activity) {
        return new TransitionSender(activity);
    }

    /** The view the transition starts from. */
    public TransitionSender source(View source) {
        this.source = source;
        return this;
    }

    /** Starts the activity with the source view's screen bounds in the intent. */
    public void startActivity(Intent intent) {
        if (source != null) {
            int[] location = new int[2];
            source.getLocationOnScreen(location);
            intent.putExtra(EXTRA_LEFT, location[0]);
            intent.putExtra(EXTRA_TOP, location[1]);
            intent.putExtra(EXTRA_WIDTH, source.getWidth());
            intent.putExtra(EXTRA_HEIGHT, source.getHeight());
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
