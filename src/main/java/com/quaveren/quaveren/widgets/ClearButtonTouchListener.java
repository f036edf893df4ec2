package com.quaveren.quaveren.widgets;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clears a ClearableEditText when a touch is lifted over its clear icon (the right compound
 * drawable, shown only while the field is focused and holds text). Other touches go on to the
 * field as usual.
 */
class ClearButtonTouchListener implements View.OnTouchListener {
	final ClearableEditText editText;

	ClearButtonTouchListener(ClearableEditText editText) {
		this.editText = editText;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Drawable right = editText.getCompoundDrawables()[2];
		if (right == null || event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		// The icon area runs from the icon's left edge to the right padding edge.
		int iconLeft = editText.getWidth() - editText.getPaddingRight() - right.getBounds().width();
		if (event.getX() >= iconLeft) {
			editText.setText(editText.defaultText);
			editText.hideClearIcon();
		}
		return false;
	}
}
