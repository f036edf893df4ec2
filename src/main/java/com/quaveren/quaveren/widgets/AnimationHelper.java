package com.quaveren.quaveren.widgets;

import android.view.View;

/**
 * Posts a runnable for the next animation frame of a view.
 */
class AnimationHelper {

	/** Frame length used by the fallback, about 60 frames a second. */
	private static final long FRAME_MS = 1000 / 60;

	static void postOnAnimation(View view, Runnable runnable) {
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			view.postOnAnimation(runnable);
		} else {
			view.postDelayed(runnable, FRAME_MS);
		}
	}
}
