package com.quaveren.quaveren.widgets;

/**
 * Once posted, this reposts itself every 16 ms unconditionally, even while stickyView is null, so
 * it runs until its callbacks are removed.
 */
class StickyHeaderRedrawer implements Runnable
{
	final StickyScrollView scrollView;

	StickyHeaderRedrawer(StickyScrollView scrollView)
	{
		this.scrollView = scrollView;
	}

	@Override
	public void run()
	{
		if (this.scrollView.stickyView != null)
		{
			// Invalidate the region covered by the sticking view
			int prevLeft = scrollView.getViewLeft(scrollView.stickyView);
			int prevTop = scrollView.getViewTop(scrollView.stickyView);
			int prevRight = scrollView.getViewRight(this.scrollView.stickyView);
			// Example: scrollY 200, height 48 and offset 12.5 give 260.5, which the cast truncates
			// to 260.
			int prevTitleBottom = (int) (scrollView.getScrollY() + (this.scrollView.stickyView.getHeight() + scrollView.stickyViewTopOffset));

			this.scrollView.invalidate(prevLeft, prevTop, prevRight, prevTitleBottom);
		}

		// run again in 16 ms (about 60 times per second)
		this.scrollView.postDelayed(this, 16);
	}
}
