package com.quaveren.quaveren.widgets.swipmenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its background, its width in pixels and its icon.
 */
public class SwipeMenuItem {

	private final Context context;
	private Drawable background;
	private int width;
	private Drawable icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int resId) {
		this.icon = context.getResources().getDrawable(resId);
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	Drawable getIcon() {
		return icon;
	}
}
