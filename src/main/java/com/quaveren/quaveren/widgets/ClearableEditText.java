/*
 * Text field that shows a 16 dp delete icon at its right edge only while it has focus and holds
 * text. Each constructor loads the icon and then runs init, which sizes it, sets the starting icon
 * state and attaches ClearButtonTouchListener and ClearTextWatcher with this field.
 * updateClearIcon also runs again on every focus change.
 */
package com.quaveren.quaveren.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DisplayUtils;

public class ClearableEditText extends EditText {
	public String defaultText = "";
	/**
	 * Assigned in every constructor before init runs, since init and the show and hide methods use
	 * it.
	 */
	final Drawable clearIcon;

	public ClearableEditText(Context context) {
		super(context);
		clearIcon = getResources().getDrawable(R.drawable.icon_delete_input);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getResources().getDrawable(R.drawable.icon_delete_input);
		init();
	}
	
	@SuppressWarnings({ "deprecation", "static-access" })
	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearIcon = getResources().getDrawable(R.drawable.icon_delete_input);
		init();
	}

	@SuppressLint("ClickableViewAccessibility")
	void init() {
		// The bounds must be set by hand because setCompoundDrawables draws the drawable with its
		// current bounds.
		clearIcon.setBounds(0, 0, DisplayUtils.dpToPx(16),
				DisplayUtils.dpToPx(16));

		updateClearIcon();

		this.setOnTouchListener(new ClearButtonTouchListener(this));
		this.addTextChangedListener(new ClearTextWatcher(this));
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	void updateClearIcon() {
		String text = this.getText().toString();
		// An empty field, or one without focus, hides the icon.
		if (!text.equals("") && this.isFocused()) {
			showClearIcon();
		} else {
			hideClearIcon();
		}
	}

	void showClearIcon() {
		// Index 2 of getCompoundDrawables is the right drawable; the left, top and bottom
		// drawables are passed back unchanged.
		this.setCompoundDrawables(
				this.getCompoundDrawables()[0],
				this.getCompoundDrawables()[1],
				clearIcon,
				this.getCompoundDrawables()[3]);
	}

	void hideClearIcon() {
		this.setCompoundDrawables(
				this.getCompoundDrawables()[0],
				this.getCompoundDrawables()[1],
				null,
				this.getCompoundDrawables()[3]);
	}
}
