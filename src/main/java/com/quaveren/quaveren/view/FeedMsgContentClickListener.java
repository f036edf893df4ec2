/*
 * Click handler that asks its FeedNodeMsgContent to open the feed detail, whichever view was
 * clicked.
 */
package com.quaveren.quaveren.view;

import android.view.View;

class FeedMsgContentClickListener implements View.OnClickListener
{
    final FeedNodeMsgContent content;

    FeedMsgContentClickListener(FeedNodeMsgContent content)
    {
        this.content = content;
    }

    @Override
    public void onClick(View v)
    {
    	content.openFeedDetail();
    }
}
