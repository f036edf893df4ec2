/*
 * Footer shown under the content during pull-up: each PullHandler call toggles an arrow, a
 * spinning loading icon and a result icon, and sets the matching text. bindViews, called from the
 * base constructor, finds these children in the footer layout and loads the rotation animations
 * the state methods start.
 */
package com.quaveren.quaveren.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.quaveren.quaveren.R;

public class PullLayoutFooterView extends PullLayoutHandlerView {

	private RotateAnimation reverseAnim;
	private RotateAnimation loadingAnim;
	private View stateIcon;
	private View arrowIcon;
	private View loadingIcon;
	private TextView stateText;

	public PullLayoutFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PullLayoutFooterView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public PullLayoutFooterView(Context context) {
		super(context);
	}

	/**
	 * The offset is ignored; PullLayout moves the footer itself during layout.
	 */
	@Override
	public void onPullOffset(int offset) {

	}

	@Override
	public void reset() {
		arrowIcon.clearAnimation();
		arrowIcon.setVisibility(View.VISIBLE);
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		stateIcon.setVisibility(View.GONE);
		stateText.setText(R.string.pullup_to_load);
	}

	/**
	 * The arrow plays the reverse rotation while the text switches to the release prompt.
	 */
	@Override
	public void showReleaseState() {
		arrowIcon.setVisibility(View.VISIBLE);
		arrowIcon.startAnimation(reverseAnim);
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		stateIcon.setVisibility(View.GONE);
		stateText.setText(R.string.release_to_load);
	}

	@Override
	public void showLoading() {
		arrowIcon.clearAnimation();
		arrowIcon.setVisibility(View.GONE);
		loadingIcon.setVisibility(View.VISIBLE);
		loadingIcon.startAnimation(loadingAnim);
		stateIcon.setVisibility(View.GONE);
		stateText.setText(R.string.loading);
	}

	/**
	 * Result 0 shows the success text and icon, -1 the failure ones. Any other value only hides
	 * the arrow and spinner, leaving text and result icon as they were.
	 */
	@Override
	public void showResult(int result) {
		arrowIcon.clearAnimation();
		arrowIcon.setVisibility(View.GONE);
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
		if (result == 0) {
			stateText.setText(R.string.load_succeed);
			stateIcon.setBackgroundResource(R.drawable.refresh_succeed);
			stateIcon.setVisibility(View.VISIBLE);
		} else if (result == -1) {
			stateText.setText(R.string.load_fail);
			stateIcon.setBackgroundResource(R.drawable.refresh_failed);
			stateIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getStyleLayout() {
		return R.layout.view_pull_layout_footer;
	}

	/**
	 * The animation resources must be rotate animations for these casts. Both share one linear
	 * interpolator, so rotation runs at an even speed.
	 */
	@Override
	protected void bindViews() {
		arrowIcon = findViewById(R.id.pullup_icon);
		loadingIcon = findViewById(R.id.loading_icon);
		stateIcon = findViewById(R.id.loadstate_iv);
		stateText = (TextView) findViewById(R.id.loadstate_tv);

		reverseAnim = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim);
		loadingAnim = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.rotating);
		LinearInterpolator lir = new LinearInterpolator();
		reverseAnim.setInterpolator(lir);
		loadingAnim.setInterpolator(lir);
	}
}
