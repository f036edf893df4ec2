package com.quaveren.quaveren.widgets.statusview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DisplayUtils;

/**
 * The state shown under a list's rows: a spinner while loading, a message when the list is empty
 * or failed (with an optional icon), or nothing. It is attached to a ListView as a footer that is
 * not selectable; when hidden it takes no height. With fillList set, a shown message takes the
 * list's whole height so it sits in the middle of an empty list. The message view has the id
 * R.id.tips.
 */
public class StatusView extends FrameLayout {

	private final LinearLayout content;
	private final ProgressBar progressBar;
	private final ImageView iconView;
	private final TextView tipsView;
	private ListView listView;
	private boolean fillList;

	public StatusView(Context context) {
		super(context);
		int padding = DisplayUtils.dpToPx(24);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(padding, padding, padding, padding);
		content.setMinimumHeight(DisplayUtils.dpToPx(100));

		progressBar = new ProgressBar(context);
		content.addView(progressBar, new LinearLayout.LayoutParams(DisplayUtils.dpToPx(32), DisplayUtils.dpToPx(32)));

		iconView = new ImageView(context);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		iconParams.bottomMargin = DisplayUtils.dpToPx(8);
		content.addView(iconView, iconParams);

		tipsView = new TextView(context);
		tipsView.setId(R.id.tips);
		tipsView.setGravity(Gravity.CENTER);
		tipsView.setTextColor(Color.GRAY);
		tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		content.addView(tipsView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		hide();
	}


	/**
	 * Adds this view as the list's last footer (not selectable).
	 */
	public void attachTo(ListView listView, boolean fillList) {
		this.listView = listView;
		this.fillList = fillList;
		listView.addFooterView(this, null, false);
	}

	/** Same as attachTo. */
	public void attach(ListView listView, boolean fillList) {
		attachTo(listView, fillList);
	}

	public void showLoading() {
		show(true, 0, getResources().getString(R.string.loading));
	}

	/** Shows the message, without icon. */
	public void showMessage(String message) {
		show(false, 0, message);
	}

	/** Shows the empty-list message. */
	public void showEmpty(String message) {
		show(false, 0, message);
	}

	/** Shows the error message with the given icon (0 for none). */
	public void showError(String message, int iconRes) {
		show(false, iconRes, message);
	}

	public void hide() {
		content.setVisibility(GONE);
	}

	/** Back to the first state: nothing shown, message cleared. */
	public void reset() {
		tipsView.setText(null);
		hide();
	}

	/** Shows the loading state again, for a list that starts over. */
	public void reload() {
		showLoading();
	}

	private void show(boolean loading, int iconRes, String message) {
		progressBar.setVisibility(loading ? VISIBLE : GONE);
		if (iconRes != 0) {
			iconView.setImageResource(iconRes);
			iconView.setVisibility(VISIBLE);
		} else {
			iconView.setVisibility(GONE);
		}
		tipsView.setText(message);
		content.setVisibility(VISIBLE);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (content.getVisibility() == GONE) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
			return;
		}
		if (fillList && listView != null && listView.getHeight() > 0) {
			// The rows above this footer are subtracted, so the message fills what is left.
			int used = 0;
			for (int i = 0; i < listView.getChildCount(); i++) {
				View child = listView.getChildAt(i);
				if (child != this) {
					used += child.getHeight() + listView.getDividerHeight();
				}
			}
			int available = listView.getHeight() - listView.getPaddingTop()
					- listView.getPaddingBottom() - used;
			content.setMinimumHeight(Math.max(DisplayUtils.dpToPx(100), available));
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
