package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

/**
 * Pulling MyRightFragment's list up loads the next page of articles, after the last one shown.
 */
class PullUpHandler implements PullLayout.OnPullUpListener {
    final MyRightFragment fragment;

    PullUpHandler(MyRightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullUp(PullLayout pullLayout) {
        MyRightFragment.dispatchLoadArticles(fragment, fragment.lastId);
    }
}
