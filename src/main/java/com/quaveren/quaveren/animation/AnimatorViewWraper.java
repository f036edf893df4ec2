package com.quaveren.quaveren.animation;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view a "width" property (in pixels, through its layout params) so that an
 * ObjectAnimator can animate it.
 */
public class AnimatorViewWraper {

	private final View view;

	public AnimatorViewWraper(View view) {
		this.view = view;
	}

	public int getWidth() {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		return lp != null && lp.width >= 0 ? lp.width : view.getWidth();
	}

	public void setWidth(int width) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			lp.width = width;
		}
		view.setLayoutParams(lp);
	}
}
