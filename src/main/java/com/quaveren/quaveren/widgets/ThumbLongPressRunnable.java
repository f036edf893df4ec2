/*
 * Runnable that performs the thumb view's long click, then sets its longClickPerformed flag.
 */
package com.quaveren.quaveren.widgets;

class ThumbLongPressRunnable implements Runnable
{
	final ThumbView thumbView;

	ThumbLongPressRunnable(ThumbView thumbView)
	{
		this.thumbView = thumbView;
	}

	@Override
	public void run()
	{
		this.thumbView.performLongClick();
		this.thumbView.longClickPerformed = true;
	}
}
