/*
 * Keeps the article detail page scrolled past its header each time a new header height is
 * measured.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.view.FeedDetailHeader;
import com.quaveren.lib.server.http.AppLogger;

class ArticleHeaderHeightListener implements FeedDetailHeader.MeasureCallback {
    private final ArticleDetailActivity activity;
    /**
     * Last height scrolled to; starting at 0 means the first nonzero measurement always triggers a
     * scroll.
     */
    private int headerHeight;

    ArticleHeaderHeightListener(ArticleDetailActivity activity) {
        this.activity = activity;
        headerHeight = 0;
    }

    @Override
    public void onHeightMeasured(final int height) {
        AppLogger.debug("header height = " + headerHeight + ",height = " + activity.headerView.getHeight());
        // Scrolls only when comeFrom is not 1 and the height changed, so two callbacks reporting
        // 480 scroll once.
        if (activity.comeFrom != 1 && headerHeight != height) {
            headerHeight = height;
            activity.scrollView.scrollTo(0, height);
        }
    }
}
