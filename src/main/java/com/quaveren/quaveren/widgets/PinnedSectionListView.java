package com.quaveren.quaveren.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header row of the current section pinned at its top. An adapter marks
 * its header rows by implementing PinnedSectionItemType; the next header pushes the pinned one
 * out as it comes up. A tap on the pinned header is a click on that header's row. The caller's
 * own OnScrollListener still gets every callback.
 */
public class PinnedSectionListView extends ListView {

	/**
	 * Implemented by the adapter: true for the view types whose rows are section headers.
	 */
	public interface PinnedSectionItemType {
		boolean isItemViewTypePinned(int viewType);
	}

	private OnScrollListener delegate;
	private View pinnedView;
	private int pinnedPosition = -1;
	private int pinnedTranslateY;
	private boolean touchOnPinned;

	private final OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (delegate != null) {
				delegate.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (delegate != null) {
				delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			updatePinnedView(firstVisibleItem, visibleItemCount);
		}
	};

	public PinnedSectionListView(Context context) {
		super(context);
		super.setOnScrollListener(scrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(scrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(scrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		delegate = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		pinnedView = null;
		pinnedPosition = -1;
		super.setAdapter(adapter);
	}

	private boolean isPinned(ListAdapter adapter, int position) {
		ListAdapter inner = adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		if (!(inner instanceof PinnedSectionItemType)) {
			return false;
		}
		// List headers and footers report a negative type and are never pinned.
		int type = adapter.getItemViewType(position);
		return type >= 0 && ((PinnedSectionItemType) inner).isItemViewTypePinned(type);
	}

	void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() == 0 || visibleItemCount == 0) {
			clearPinned();
			return;
		}
		int section = -1;
		for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
			if (isPinned(adapter, i)) {
				section = i;
				break;
			}
		}
		// A header row that still lies fully in view needs no pinned copy.
		if (section < 0 || (section == firstVisibleItem && getChildAt(0).getTop() >= getPaddingTop())) {
			clearPinned();
			return;
		}
		if (section != pinnedPosition || pinnedView == null) {
			createPinnedView(adapter, section);
		}
		pinnedTranslateY = 0;
		int pinnedHeight = pinnedView.getHeight();
		for (int i = section + 1; i < firstVisibleItem + visibleItemCount && i < adapter.getCount(); i++) {
			if (isPinned(adapter, i)) {
				View next = getChildAt(i - firstVisibleItem);
				if (next != null) {
					int distance = next.getTop() - getPaddingTop();
					if (distance < pinnedHeight) {
						pinnedTranslateY = distance - pinnedHeight;
					}
				}
				break;
			}
		}
		invalidate();
	}

	private void createPinnedView(ListAdapter adapter, int position) {
		View recycled = pinnedView;
		if (recycled != null && (pinnedPosition < 0
				|| adapter.getItemViewType(position) != adapter.getItemViewType(pinnedPosition))) {
			recycled = null;
		}
		View view = adapter.getView(position, recycled, this);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int heightSpec;
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		pinnedView = view;
		pinnedPosition = position;
	}

	private void clearPinned() {
		if (pinnedPosition != -1) {
			pinnedPosition = -1;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedPosition != -1 && pinnedView != null) {
			int save = canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedTranslateY);
			canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
			pinnedView.draw(canvas);
			canvas.restoreToCount(save);
		}
	}

	private boolean isOnPinned(MotionEvent ev) {
		if (pinnedPosition == -1 || pinnedView == null) {
			return false;
		}
		float top = getPaddingTop() + pinnedTranslateY;
		return ev.getY() >= top && ev.getY() <= top + pinnedView.getHeight()
				&& ev.getX() >= getPaddingLeft() && ev.getX() <= getPaddingLeft() + pinnedView.getWidth();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchOnPinned = isOnPinned(ev);
		}
		if (touchOnPinned) {
			if (action == MotionEvent.ACTION_UP) {
				touchOnPinned = false;
				if (isOnPinned(ev)) {
					performItemClick(pinnedView, pinnedPosition, getAdapter().getItemId(pinnedPosition));
				}
			} else if (action == MotionEvent.ACTION_CANCEL) {
				touchOnPinned = false;
			} else if (action == MotionEvent.ACTION_MOVE && !isOnPinned(ev)) {
				// Leaving the pinned row turns the gesture into an ordinary scroll.
				touchOnPinned = false;
				MotionEvent down = MotionEvent.obtain(ev);
				down.setAction(MotionEvent.ACTION_DOWN);
				super.dispatchTouchEvent(down);
				down.recycle();
				return super.dispatchTouchEvent(ev);
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
