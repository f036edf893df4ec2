/*
 * Footer for feed lists, inflated from a layout with a loading row, a tip text and a spacer. The
 * show methods toggle the loading row and tip so that at most one is visible. getTipViewHeight
 * reports a fixed height while either is showing, and setSpacingHeightView sets the spacer's
 * height.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DisplayUtils;

/**
 * Feed List Footer View
 *
 */
public class FeedFooterView extends LinearLayout{
	private TextView tipText;
	private LinearLayout loadingView;
	private View spacingView;

	public FeedFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FeedFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FeedFooterView(Context context) {
		super(context);
		init();
	}

	private void init(){
		setBackgroundColor(getContext().getResources().getColor(R.color.white));
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.footer_nodata_or_error, this);
		tipText = (TextView)findViewById(R.id.tv_tips);
		loadingView = (LinearLayout)findViewById(R.id.linear_loading);
		spacingView = findViewById(R.id.spacing_view);
	}

	public void showLoading(){
		loadingView.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.GONE);
	}

	public void showNoData(){
		tipText.setText(getContext().getResources().getString(R.string.no_data));
		loadingView.setVisibility(View.GONE);
		tipText.setVisibility(View.VISIBLE);
	}

	public void hideAll(){
		loadingView.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
	}

	/** Other names callers use: an empty list shows the no-data tip, a list with rows shows nothing. */
	public void showEmpty() { showNoData(); }
	public void showNoMore() { showNoData(); }
	public void showLoadMore() { hideAll(); }
	public void showNormal() { hideAll(); }

	/**
	 * 设置填充的view
	 * @param height
	 */
	public void setSpacingHeightView(int height) {
		// The cast assumes the spacer's parent uses LinearLayout params; if it has none yet, new
		// full-width params are created.
		LinearLayout.LayoutParams params = (LayoutParams) spacingView.getLayoutParams();
		if(params == null){
			params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		}else{
			params.height = height;
		}
		spacingView.setLayoutParams(params);
	}

	/**
	 * 获取显示loadingView或者tipView的高度
	 */
	public int getTipViewHeight() {
		// Returns 120 dp converted to pixels while the loading row or the tip is visible, and 0
		// when both are hidden.
		boolean need = tipText.getVisibility() == View.VISIBLE || loadingView.getVisibility() == View.VISIBLE;
		return need ? DisplayUtils.dpToPx(120) : 0;
	}
}
