package com.quaveren.quaveren.widgets.pulltorefresh;

/**
 * Content of a PullLayout that decides itself when it may be pulled: PullLayout asks it before
 * moving the header (top edge) or the footer (bottom edge).
 */
public interface PullChild {

	/**
	 * True when the content is scrolled to its top, so a downward drag pulls the header.
	 */
	boolean isReadyForPullDown();

	/**
	 * True when the content is scrolled to its end, so an upward drag pulls the footer.
	 */
	boolean isReadyForPullUp();
}
