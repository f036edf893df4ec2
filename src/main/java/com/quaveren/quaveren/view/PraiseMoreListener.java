/*
 * Click handler that sends every click to the praise list's openFeedDetail, whatever view was
 * clicked.
 */
package com.quaveren.quaveren.view;

import android.view.View;

class PraiseMoreListener implements View.OnClickListener {

    final FeedNodePraiseList praiseList;

    PraiseMoreListener(FeedNodePraiseList v) {
        praiseList = v;
    }

    @Override
    public void onClick(View v) {
        praiseList.openFeedDetail();
    }

}
