/*
 * An ImageSpan built with no bitmap; subclasses supply onClick for when the image is tapped.
 */
package com.quaveren.quaveren.article;

import android.graphics.Bitmap;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 可点击的 {@link ImageSpan}，并且将其是为最低优先级的Span
 *
 */
public abstract class ClickableImageSpan extends ImageSpan {

	protected ClickableImageSpan() {
		super((Bitmap) null);
	}

	public abstract void onClick(View widget);

}
