package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * ScrollView whose descendants tagged "sticky" stay pinned to its top once scrolled past, until
 * the next sticky view pushes them out. The pinned copy is drawn over the content and receives
 * the touches that land on it. A tag that also holds "-nonconstant" marks a sticky view whose
 * content changes by itself (an animation, a counter); while such a view sticks,
 * StickyHeaderRedrawer redraws its area every frame.
 */
public class StickyScrollView extends ScrollView {

	public static final String STICKY_TAG = "sticky";
	public static final String FLAG_NONCONSTANT = "-nonconstant";

	private final ArrayList<View> stickyViews = new ArrayList<View>();
	private final Runnable redrawer = new StickyHeaderRedrawer(this);
	/** The view pinned at the top now, or null. */
	View stickyView;
	/** Zero or negative: how far the next sticky view has pushed the pinned one up. */
	float stickyViewTopOffset;
	private boolean redirectTouches;

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		stickyViews.clear();
		if (getChildCount() > 0) {
			findStickyViews(getChildAt(0));
		}
		updateStickyView();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateStickyView();
	}

	private void findStickyViews(View view) {
		Object tag = view.getTag();
		if (tag instanceof String && ((String) tag).contains(STICKY_TAG)) {
			stickyViews.add(view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				findStickyViews(group.getChildAt(i));
			}
		}
	}

	/**
	 * The lowest sticky view that has reached the top sticks; the first one below it limits the
	 * offset so it can push the stuck one out.
	 */
	private void updateStickyView() {
		View shouldStick = null;
		View approaching = null;
		int shouldStickTop = 0;
		int approachingTop = 0;
		for (View v : stickyViews) {
			if (v.getVisibility() != VISIBLE) {
				continue;
			}
			int top = getViewTop(v) - getScrollY();
			if (top <= 0) {
				if (shouldStick == null || top > shouldStickTop) {
					shouldStick = v;
					shouldStickTop = top;
				}
			} else if (approaching == null || top < approachingTop) {
				approaching = v;
				approachingTop = top;
			}
		}
		if (shouldStick != null) {
			stickyViewTopOffset = approaching == null ? 0
					: Math.min(0, approachingTop - shouldStick.getHeight());
			if (shouldStick != stickyView) {
				stopSticking();
				startSticking(shouldStick);
			}
		} else {
			stopSticking();
		}
	}

	private void startSticking(View view) {
		stickyView = view;
		if (((String) view.getTag()).contains(FLAG_NONCONSTANT)) {
			post(redrawer);
		}
	}

	private void stopSticking() {
		if (stickyView != null) {
			stickyView = null;
			removeCallbacks(redrawer);
			invalidate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(redrawer);
		super.onDetachedFromWindow();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (stickyView != null) {
			int save = canvas.save();
			canvas.translate(getViewLeft(stickyView), getScrollY() + stickyViewTopOffset);
			canvas.clipRect(0, -stickyViewTopOffset, stickyView.getWidth(), stickyView.getHeight());
			stickyView.draw(canvas);
			canvas.restoreToCount(save);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			redirectTouches = stickyView != null
					&& ev.getY() <= stickyView.getHeight() + stickyViewTopOffset
					&& ev.getX() >= getViewLeft(stickyView)
					&& ev.getX() <= getViewRight(stickyView);
		} else if (stickyView == null) {
			redirectTouches = false;
		}
		if (redirectTouches) {
			// Moves the event onto the sticky view's real place in the content.
			ev.offsetLocation(0, getViewTop(stickyView) - (getScrollY() + stickyViewTopOffset));
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Left edge of a descendant, relative to this view. */
	int getViewLeft(View v) {
		int left = v.getLeft();
		View parent = (View) v.getParent();
		while (parent != null && parent != this) {
			left += parent.getLeft();
			parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
		}
		return left;
	}

	/** Top edge of a descendant within the scrolled content. */
	int getViewTop(View v) {
		int top = v.getTop();
		View parent = (View) v.getParent();
		while (parent != null && parent != this) {
			top += parent.getTop();
			parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
		}
		return top;
	}

	/** Right edge of a descendant, relative to this view. */
	int getViewRight(View v) {
		return getViewLeft(v) + v.getWidth();
	}
}
