/*
 * Resets the praise control when its animation ends: the count text returns to the dark color, its
 * tag is set to the article's current praise count and the icon returns to the praise-button
 * drawable. Start and repeat need no action.
 */
package com.quaveren.quaveren.activity;

import android.view.animation.Animation;

import com.quaveren.quaveren.R;

/**
 * 点赞动画结束后恢复点赞数颜色和按钮样式
 */
class PraiseAnimationListener implements Animation.AnimationListener {

    final ArticleDetailActivity activity;

    PraiseAnimationListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onAnimationStart(Animation animation) {
	}

    @Override
	public void onAnimationRepeat(Animation animation) {
	}

    @Override
	public void onAnimationEnd(Animation animation) {
        activity.praiseCountView.setTextColor(activity.getResources().getColor(R.color.B_dark));
        activity.praiseCountView.setTag(activity.articleInfo.getPraiseCount());
        activity.praiseIcon.setImageResource(R.drawable.btn_feed_praise_style);
	}
}
