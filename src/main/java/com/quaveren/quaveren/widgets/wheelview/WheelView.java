package com.quaveren.quaveren.widgets.wheelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * A vertical picker wheel drawn in code. The rows come from a WheelAdapter and the row in the
 * middle is the picked one. Dragging scrolls the rows, a fling keeps them running, and on coming
 * to rest the wheel snaps to the nearest row; a tap on a row above or below the middle scrolls it
 * there. Whenever the picked row changes, the WheelChangeListener hears the old and new index.
 */
public class WheelView extends View {

	private WheelAdapter adapter;
	private WheelStyleUtils.WheelStyle style = WheelStyleUtils.defaultStyle();
	private WheelChangeListener listener;
	private int currentItem;
	/** Scroll position in pixels: row i is in the middle at i * rowHeight. */
	private int scrollPos;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private float downY;
	private float lastY;
	private float dragStartY;
	private int dragStartPos;
	private boolean dragging;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setWheelStyle(WheelStyleUtils.WheelStyle style) {
		this.style = style;
		scrollPos = currentItem * getRowHeight();
		requestLayout();
		invalidate();
	}

	/**
	 * Sets the rows. The picked index is kept, or moved to the last row when the new adapter has
	 * fewer rows; the listener is not told.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scroller.forceFinished(true);
		int count = getItemCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollPos = currentItem * getRowHeight();
		requestLayout();
		invalidate();
	}

	public void setOnWheelChangeListener(WheelChangeListener listener) {
		this.listener = listener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Puts the given row in the middle at once; the listener hears it when the index changes.
	 */
	public void setCurrentItem(int index) {
		int count = getItemCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		scroller.forceFinished(true);
		scrollPos = index * getRowHeight();
		changeCurrentItem(index);
		invalidate();
	}

	private int getItemCount() {
		return adapter == null ? 0 : adapter.getItemCount();
	}

	private int getRowHeight() {
		return Math.max(1, (int) (style.textSize * style.lineSpacing));
	}

	private int getVisibleItems() {
		int visible = Math.max(1, style.visibleItems);
		return visible % 2 == 0 ? visible + 1 : visible;
	}

	private void changeCurrentItem(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			if (listener != null) {
				listener.onChanged(this, old, index);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxChars = adapter == null ? 0 : adapter.getMaxWidth();
		// A half-width character is taken as about half the text size wide.
		int contentWidth = (int) (Math.max(maxChars, 4) * style.textSize / 2 + style.textSize);
		int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(getRowHeight() * getVisibleItems() + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemCount();
		int rowHeight = getRowHeight();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		int half = getVisibleItems() / 2;

		if (style.showDivider) {
			linePaint.setColor(style.dividerColor);
			linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
			canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, linePaint);
			canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, linePaint);
		}
		if (count == 0) {
			return;
		}

		textPaint.setTextSize(style.textSize);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baselineShift = -(fm.ascent + fm.descent) / 2;
		int middle = Math.round((float) scrollPos / rowHeight);
		for (int i = middle - half - 1; i <= middle + half + 1; i++) {
			int index = i;
			if (style.cyclic) {
				index = ((i % count) + count) % count;
			} else if (i < 0 || i >= count) {
				continue;
			}
			float y = centerY + i * rowHeight - scrollPos;
			float distance = Math.abs(y - centerY) / rowHeight;
			int color = distance < 0.5f ? style.selectedTextColor : style.textColor;
			if (style.showShadow) {
				// Rows fade out towards the edges of the wheel.
				float alpha = Math.max(0f, 1f - distance / (half + 1));
				color = Color.argb((int) (Color.alpha(color) * alpha), Color.red(color),
						Color.green(color), Color.blue(color));
			}
			textPaint.setColor(color);
			String text = adapter.getItem(index);
			canvas.drawText(text == null ? "" : text, centerX, y + baselineShift, textPaint);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				scroller.forceFinished(true);
				downY = lastY = event.getY();
				dragging = false;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float y = event.getY();
				if (!dragging && Math.abs(y - downY) > touchSlop) {
					dragging = true;
					dragStartY = lastY;
					dragStartPos = scrollPos;
				}
				if (dragging) {
					// Measured from the drag start, so rounding does not add up over many moves.
					scrollPos = clampScroll(dragStartPos + (int) (dragStartY - y));
					invalidate();
				}
				lastY = y;
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					velocityTracker.computeCurrentVelocity(1000);
					int velocity = (int) velocityTracker.getYVelocity();
					if (Math.abs(velocity) > minFlingVelocity) {
						fling(-velocity);
					} else {
						snap();
					}
				} else {
					// A tap on another row scrolls that row to the middle.
					float centerY = getHeight() / 2f;
					int rows = Math.round((event.getY() - centerY) / getRowHeight());
					if (rows != 0) {
						int target = clampScroll((Math.round((float) scrollPos / getRowHeight()) + rows) * getRowHeight());
						scroller.startScroll(0, scrollPos, 0, target - scrollPos, 300);
						invalidate();
					} else {
						snap();
					}
					performClick();
				}
				releaseTracker();
				break;
			case MotionEvent.ACTION_CANCEL:
				snap();
				releaseTracker();
				break;
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	private void releaseTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private int clampScroll(int pos) {
		if (style.cyclic) {
			return pos;
		}
		int max = (getItemCount() - 1) * getRowHeight();
		return Math.max(0, Math.min(pos, max));
	}

	private void fling(int velocityY) {
		int min = style.cyclic ? Integer.MIN_VALUE / 2 : 0;
		int max = style.cyclic ? Integer.MAX_VALUE / 2 : (getItemCount() - 1) * getRowHeight();
		scroller.fling(0, scrollPos, 0, velocityY, 0, 0, min, max);
		invalidate();
	}

	/** Scrolls to the nearest row, or settles at once when already there. */
	private void snap() {
		int rowHeight = getRowHeight();
		int target = clampScroll(Math.round((float) scrollPos / rowHeight) * rowHeight);
		if (target != scrollPos) {
			scroller.startScroll(0, scrollPos, 0, target - scrollPos, 200);
			invalidate();
		} else {
			settle();
		}
	}

	private void settle() {
		int count = getItemCount();
		if (count == 0) {
			return;
		}
		int rowHeight = getRowHeight();
		int row = Math.round((float) scrollPos / rowHeight);
		int index = style.cyclic ? ((row % count) + count) % count : Math.max(0, Math.min(row, count - 1));
		scrollPos = index * rowHeight;
		changeCurrentItem(index);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.isFinished()) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			scrollPos = clampScroll(scroller.getCurrY());
			invalidate();
			if (!scroller.isFinished()) {
				return;
			}
		}
		// A finished fling may stop between rows; snap lands it on one, then settles.
		snap();
	}
}
