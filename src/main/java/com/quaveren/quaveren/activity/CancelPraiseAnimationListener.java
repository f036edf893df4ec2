package com.quaveren.quaveren.activity;

import android.view.animation.Animation;

import com.quaveren.quaveren.R;

/**
 * 取消点赞动画结束后恢复未赞的点赞数颜色和按钮样式
 */
class CancelPraiseAnimationListener implements Animation.AnimationListener {

    final ArticleDetailActivity activity;

    CancelPraiseAnimationListener(ArticleDetailActivity activity) {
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
        activity.praiseCountView.setTextColor(0xFF808D98);
        activity.praiseCountView.setTag(activity.articleInfo.getPraiseCount());
        activity.praiseIcon.setImageResource(R.drawable.btn_feed_unpraise_style);
	}
}
