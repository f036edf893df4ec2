/*
 * Base for pull header and footer views: the constructor inflates the subclass's layout into
 * itself, then calls bindViews.
 */
package com.quaveren.quaveren.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class PullLayoutHandlerView extends FrameLayout implements PullHandler {
	public PullLayoutHandlerView(Context context) {
		this(context, null);
	}

	public PullLayoutHandlerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * bindViews runs before subclass field initializers, which would overwrite anything it
	 * assigned.
	 */
	public PullLayoutHandlerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		LayoutInflater.from(context).inflate(getStyleLayout(), this, true);
		bindViews();
	}

	protected abstract void bindViews();

	protected abstract int getStyleLayout();
}
