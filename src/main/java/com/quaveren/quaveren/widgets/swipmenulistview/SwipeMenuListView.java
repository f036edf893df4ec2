package com.quaveren.quaveren.widgets.swipmenulistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows can be swiped left to reveal a menu of buttons, built for each row by the
 * MenuCreator. A swipe past half the menu width opens it, less closes it again; touching another
 * row closes an open one. A tap on a menu button reports the row position (in the caller's
 * adapter), the menu and the button index to the OnMenuItemClickListener and closes the menu.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private MenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean swiping;
	private boolean swallowGesture;
	private float startOffset;
	private RowLayout touchedRow;
	private RowLayout openRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(MenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openRow = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	private RowLayout rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof RowLayout ? (RowLayout) child : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				touchedRow = rowAt(downX, downY);
				swallowGesture = openRow != null && openRow != touchedRow;
				if (swallowGesture) {
					// A touch outside the open row only closes it.
					openRow.smoothClose();
					openRow = null;
					return true;
				}
				startOffset = touchedRow == null ? 0 : touchedRow.getOffset();
				break;
			case MotionEvent.ACTION_MOVE:
				if (isHorizontalSwipe(ev)) {
					swiping = true;
					return true;
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		return touchedRow != null && touchedRow.getMenuWidth() > 0
				&& Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swallowGesture) {
			if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				swallowGesture = false;
			}
			return true;
		}
		int action = ev.getActionMasked();
		if (!swiping && action == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
			swiping = true;
			// The list stops treating the gesture as a press or scroll.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (swiping) {
			switch (action) {
				case MotionEvent.ACTION_MOVE:
					touchedRow.setOffset(startOffset + ev.getX() - downX);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					swiping = false;
					if (-touchedRow.getOffset() > touchedRow.getMenuWidth() / 2f) {
						touchedRow.smoothOpen();
						openRow = touchedRow;
					} else {
						touchedRow.smoothClose();
						if (openRow == touchedRow) {
							openRow = null;
						}
					}
					break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	void onMenuButtonClick(RowLayout row, int index) {
		if (menuItemClickListener != null) {
			menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		}
		row.smoothClose();
		if (openRow == row) {
			openRow = null;
		}
	}

	/**
	 * Wraps each row of the caller's adapter in a RowLayout with its menu behind it.
	 */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowLayout row = convertView instanceof RowLayout ? (RowLayout) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null || row.content != content) {
				SwipeMenu menu = new SwipeMenu(getContext(), adapter.getItemViewType(position));
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				row = new RowLayout(getContext(), content, menu);
			}
			row.position = position;
			row.setOffset(0);
			if (openRow == row) {
				openRow = null;
			}
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}

	/**
	 * A row: the menu buttons at the right edge, the caller's row view over them. Swiping moves
	 * the row view left by up to the menu width.
	 */
	private class RowLayout extends FrameLayout {
		final View content;
		final SwipeMenu menu;
		int position;
		private final int menuWidth;

		RowLayout(Context context, View content, SwipeMenu menu) {
			super(context);
			this.content = content;
			this.menu = menu;
			LinearLayout menuView = new LinearLayout(context);
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			int width = 0;
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				SwipeMenuItem item = items.get(i);
				ImageView button = new ImageView(context);
				button.setScaleType(ImageView.ScaleType.CENTER);
				button.setBackgroundDrawable(item.getBackground());
				button.setImageDrawable(item.getIcon());
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onMenuButtonClick(RowLayout.this, index);
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
						LayoutParams.MATCH_PARENT));
				width += item.getWidth();
			}
			menuWidth = width;
			addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
					Gravity.END | Gravity.CENTER_VERTICAL));
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			int height = lp != null && lp.height > 0 ? lp.height : LayoutParams.WRAP_CONTENT;
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
		}

		int getMenuWidth() {
			return menuWidth;
		}

		float getOffset() {
			return content.getTranslationX();
		}

		void setOffset(float offset) {
			content.animate().cancel();
			content.setTranslationX(Math.max(-menuWidth, Math.min(0, offset)));
		}

		void smoothOpen() {
			content.animate().translationX(-menuWidth).setDuration(200).start();
		}

		void smoothClose() {
			content.animate().translationX(0).setDuration(200).start();
		}
	}
}
