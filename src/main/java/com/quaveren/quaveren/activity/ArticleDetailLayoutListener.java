/*
 * Sets a minimum height on the comment list once the article screen is laid out: the scroll view's
 * height minus the title bar and defaultSpacing. It then unregisters itself, so it runs only on
 * the first layout pass and later layouts keep that height.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.quaveren.quaveren.R;

/**
 * 文章详情OnGlobalLayoutListener
 */
class ArticleDetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ArticleDetailActivity activity;

    ArticleDetailLayoutListener(ArticleDetailActivity activity) {
        this.activity = activity;
	}

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        int titleBarHeight = activity.findViewById(R.id.relative_title_bar).getHeight();
        int screenHeight = activity.scrollView.getHeight();
        int targetHeight = screenHeight - ArticleDetailActivity.defaultSpacing - titleBarHeight;
        activity.commentListView.setMinimumHeight(targetHeight);
        // removeOnGlobalLayoutListener exists only from API 16; older devices need the older-named
        // method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
	}
}
