package com.quaveren.quaveren.article;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.quaveren.lib.server.http.AppLogger;

/**
 * Custom {@link LinkMovementMethod} that works with {@link HighlightClickableSpan} in
 * order to highlight pressed spans. Checks for {@link ClickableImageSpan} in order to
 * properly pass on clicks.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {
	/**
	 * Lazy singleton without locking, so call it on the UI thread. activeSpan is shared by every
	 * TextView using it, so only one press is tracked at a time.
	 */
	private static CustomLinkMovementMethod instance;

	private HighlightClickableSpan activeSpan;

	public static CustomLinkMovementMethod getInstance() {
		if (instance == null)
			instance = new CustomLinkMovementMethod();

		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

		// Dispatch to correct handler depending on touch event.
		dispatchTouch(widget, buffer, event);

		// Highlighting runs first. On ACTION_UP, dispatchTouch already calls super.onTouchEvent,
		// which fires a pressed HighlightClickableSpan. The early return below then keeps it from
		// firing twice; other ClickableSpans are fired below.
		int action = event.getAction();
		// We need to pass through a few non-important actions, to make sure we
		// don't throw away other actions
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Converts view coordinates to layout coordinates. For example, x=100 with 16 px total
			// left padding and scrollX 0 gives 84.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
			ClickableImageSpan[] image = buffer.getSpans(off, off, ClickableImageSpan.class);

			// For debugging
			AppLogger.debug("onclick span actived");

			// A ClickableSpan at the same offset wins over a ClickableImageSpan. Images only get
			// clicks when no link is there.
			if (links.length != 0) {
				if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer, buffer.getSpanStart(links[0]),
							buffer.getSpanEnd(links[0]));
				} else if (action == MotionEvent.ACTION_UP
						&& !(links[0] instanceof HighlightClickableSpan)) {
					links[0].onClick(widget);
				}
				return true;
			} else if (image.length != 0) {
				// ClickableImageSpan is not a ClickableSpan, so its click is fired here directly
				// on ACTION_UP.
				if (action == MotionEvent.ACTION_UP) {
					image[0].onClick(widget);
				} else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer, buffer.getSpanStart(image[0]),
							buffer.getSpanEnd(image[0]));
				}
				return true;
			} else {
				// A touch outside any span clears the selection and falls through to default
				// handling.
				Selection.removeSelection(buffer);
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}

	/**
	 * Perform highlighting and detect click event on {@link HighlightClickableSpan}.
	 */
	private void dispatchTouch(TextView widget, Spannable buffer, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			onActionDown(widget, buffer, event);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			onActionMove(widget, buffer, event);
		} else {
			onActionUp(widget, buffer, event);
		}
	}

	/**
	 * Find any {@link HighlightClickableSpan} under the given {@link MotionEvent}.
	 */
	private HighlightClickableSpan findClickableSpan(TextView widget, Spannable spannable,
			MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		x -= widget.getTotalPaddingLeft();
		y -= widget.getTotalPaddingTop();

		x += widget.getScrollX();
		y += widget.getScrollY();

		Layout layout = widget.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);

		HighlightClickableSpan[] link = spannable.getSpans(off, off,
				HighlightClickableSpan.class);
		// When spans overlap at the offset, the first one returned is used.
		HighlightClickableSpan touchedSpan = null;
		if (link.length > 0) {
			touchedSpan = link[0];
		}
		return touchedSpan;
	}

	private void onActionDown(TextView widget, Spannable spannable, MotionEvent event) {
		activeSpan = findClickableSpan(widget, spannable, event);
		if (activeSpan != null) {
			activeSpan.setHighlighted(true);
			Selection.setSelection(spannable, spannable.getSpanStart(activeSpan),
					spannable.getSpanEnd(activeSpan));
		}
	}

	private void onActionMove(TextView widget, Spannable spannable, MotionEvent event) {
		HighlightClickableSpan touchedSpan = findClickableSpan(widget, spannable, event);
		// Moving off the pressed span drops the highlight and the pending click. Moving back does
		// not re-arm it.
		if (activeSpan != null && touchedSpan != activeSpan) {
			activeSpan.setHighlighted(false);
			activeSpan = null;
			Selection.removeSelection(spannable);
		}
	}

	private void onActionUp(TextView widget, Spannable spannable, MotionEvent event) {
		if (activeSpan != null) {
			activeSpan.setHighlighted(false);
			// The click fires only if the press stayed on the span where it started.
			super.onTouchEvent(widget, spannable, event);
		}
		activeSpan = null;
		Selection.removeSelection(spannable);
	}
}
