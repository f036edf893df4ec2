/*
 * Resets the praise count text and icon when an animation ends. The text returns to the B_dark
 * color, its tag takes the feed's praise count, and the icon gets the praise button drawable.
 */
package com.quaveren.quaveren.activity;

import android.view.animation.Animation;

import com.quaveren.quaveren.R;

class FeedDetailAnimationListener implements Animation.AnimationListener {
	final FeedDetailActivity activity;

	FeedDetailAnimationListener(FeedDetailActivity act) {
		activity = act;
	}

	@Override
	public void onAnimationStart(Animation anim) {

	}

	@Override
	public void onAnimationRepeat(Animation anim) {

	}

	@Override
	public void onAnimationEnd(Animation anim) {
		activity.praiseCountText.setTextColor(activity.getResources().getColor(R.color.B_dark));
		activity.praiseCountText.setTag(activity.feedInfo.getPraiseCount());
		activity.praiseIcon.setImageResource(R.drawable.btn_feed_praise_style);
	}

}
