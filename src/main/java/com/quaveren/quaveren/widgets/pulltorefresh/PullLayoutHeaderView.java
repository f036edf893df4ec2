/*
 * Header shown above the content during pull-down: each PullHandler call switches between a pull
 * arrow, a spinning refresh icon and a result icon, and sets the matching text. bindViews, run
 * from the base constructor, looks these up in the header layout. It loads three rotations: one
 * turns the arrow back on reset, one flips it for release and one drives the spinner.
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

/**
 * 下拉刷新头部不占用空间,被主PullLayout给撑开
 */
public class PullLayoutHeaderView extends PullLayoutHandlerView {

	private RotateAnimation resetAnim;
	private RotateAnimation reverseAnim;
	private RotateAnimation loadingAnim;
	private View stateIcon;
	private View pullIcon;
	private View refreshingIcon;
	private TextView stateText;

	public PullLayoutHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullLayoutHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PullLayoutHeaderView(Context context) {
		super(context);
	}

	@Override
	protected int getStyleLayout() {
		return R.layout.view_pull_layout_header;
	}

	@Override
	protected void bindViews() {
		pullIcon = findViewById(R.id.pull_icon);
		refreshingIcon = findViewById(R.id.refreshing_icon);
		stateIcon = findViewById(R.id.state_iv);
		stateText = (TextView) findViewById(R.id.state_tv);

		reverseAnim = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim);
		resetAnim = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim2);
		loadingAnim = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.rotating);
		// Only the flip and spinner rotations get the linear interpolator; the reset rotation
		// keeps the resource's own.
		LinearInterpolator lir = new LinearInterpolator();
		reverseAnim.setInterpolator(lir);
		loadingAnim.setInterpolator(lir);
	}

	/**
	 * The offset is ignored; PullLayout places the header above the content on each layout.
	 */
	@Override
	public void onPullOffset(int offset) {

	}

	/**
	 * Called for INIT, so the arrow replays the back rotation each time the layout returns to the
	 * initial state.
	 */
	@Override
	public void reset() {
		pullIcon.setVisibility(View.VISIBLE);
		pullIcon.startAnimation(resetAnim);
		refreshingIcon.clearAnimation();
		refreshingIcon.setVisibility(View.GONE);
		stateIcon.setVisibility(View.GONE);
		stateText.setText(R.string.pull_to_refresh);
	}

	@Override
	public void showReleaseState() {
		pullIcon.setVisibility(View.GONE);
		pullIcon.startAnimation(reverseAnim);
		refreshingIcon.clearAnimation();
		refreshingIcon.setVisibility(View.GONE);
		stateIcon.setVisibility(View.GONE);
		stateText.setText(R.string.release_to_refresh);
	}

	@Override
	public void showLoading() {
		pullIcon.clearAnimation();
		pullIcon.setVisibility(View.GONE);
		refreshingIcon.setVisibility(View.VISIBLE);
		refreshingIcon.startAnimation(loadingAnim);
		stateIcon.setVisibility(View.GONE);
		stateText.setText(R.string.refreshing);
	}

	/**
	 * The result icon is made visible for every value, but text and image change only for 0
	 * (success) and -1 (failure); other values keep the previous ones.
	 */
	@Override
	public void showResult(int result) {
		pullIcon.clearAnimation();
		pullIcon.setVisibility(View.GONE);
		refreshingIcon.clearAnimation();
		refreshingIcon.setVisibility(View.GONE);
		stateIcon.setVisibility(View.VISIBLE);

		if (result == 0) {
			stateText.setText(R.string.refresh_succeed);
			stateIcon.setBackgroundResource(R.drawable.refresh_succeed);
		} else if (result == -1) {
			stateText.setText(R.string.refresh_fail);
			stateIcon.setBackgroundResource(R.drawable.refresh_failed);
		}
	}
}
