package com.quaveren.quaveren.article;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Any {@link ClickableSpan} that should get highlighted while the user presses down on it.
 */
public abstract class HighlightClickableSpan extends ClickableSpan {
	private boolean highlighted;

	/**
	 * Mark the highlighting state of this span. The actual selecting should be handled by
	 * {@link CustomLinkMovementMethod} through this helper method.
	 */
	public void setHighlighted(boolean highlighted) {
		// Takes effect on the next redraw. CustomLinkMovementMethod changes the selection at the
		// same time, which triggers one.
		this.highlighted = highlighted;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Apply custom color and update rendering option to change selected color
		ds.bgColor = 0x00FFFFFF;
		if (highlighted) {
			ds.setColor(0xFF008BCC);
		} else {
			ds.setColor(0xFF00AEFF);
		}
		ds.setUnderlineText(false);
	}
}
