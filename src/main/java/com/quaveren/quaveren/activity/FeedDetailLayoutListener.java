/*
 * One-shot layout listener that sets the comment list's minimum height to the scroll view height
 * less the default header height. It then unregisters itself.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

class FeedDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final FeedDetailActivity activity;

	FeedDetailLayoutListener(FeedDetailActivity act) {
		activity = act;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		int height = activity.scrollView.getHeight() - FeedDetailActivity.defaultHeaderHeight;
		activity.commentListView.setMinimumHeight(height);

		// Below API 16 only the deprecated removeGlobalOnLayoutListener exists; the annotation
		// above quiets lint about the newer call.
		if (Build.VERSION.SDK_INT >= 16) {
			activity.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			activity.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}

}
