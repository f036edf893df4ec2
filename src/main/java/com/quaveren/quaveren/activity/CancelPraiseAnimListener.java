package com.quaveren.quaveren.activity;

import android.view.animation.Animation;

import com.quaveren.quaveren.R;

/**
 * 取消点赞动画结束后把点赞按钮和点赞数恢复为未赞的样式
 */
class CancelPraiseAnimListener implements Animation.AnimationListener {
	final FeedDetailActivity activity;

	CancelPraiseAnimListener(FeedDetailActivity act) {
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
		activity.praiseCountText.setTextColor(0xFF808D98);
		activity.praiseCountText.setTag(activity.feedInfo.getPraiseCount());
		activity.praiseIcon.setImageResource(R.drawable.btn_feed_unpraise_style);
	}

}
