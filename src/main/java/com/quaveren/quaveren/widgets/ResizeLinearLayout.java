package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root LinearLayout of a screen that resizes for the soft keyboard: a height loss of more than a
 * quarter of the old height is read as the keyboard opening, and the matching gain as it closing.
 */
public class ResizeLinearLayout extends LinearLayout {

	public interface KeyBoardListener {
		/**
		 * @param shown true when the keyboard has opened, false when it has closed
		 */
		void onKeyBoardStateChange(boolean shown);
	}

	private KeyBoardListener keyBoardListener;

	public ResizeLinearLayout(Context context) {
		super(context);
	}

	public ResizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setKeyBoardListener(KeyBoardListener listener) {
		this.keyBoardListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout (old height 0) and width changes, such as rotation, say nothing.
		if (keyBoardListener == null || oldh == 0 || w != oldw) {
			return;
		}
		if (oldh - h > oldh / 4) {
			keyBoardListener.onKeyBoardStateChange(true);
		} else if (h - oldh > h / 4) {
			keyBoardListener.onKeyBoardStateChange(false);
		}
	}
}
