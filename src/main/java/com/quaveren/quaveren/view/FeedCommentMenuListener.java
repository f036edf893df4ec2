/*
 * Handles bottom menu picks on a comment feed node. It matches the chosen item against localized
 * menu labels and runs the reply, view feed or delete action on the comment info captured at
 * construction.
 */
package com.quaveren.quaveren.view;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.model.FeedCommentHelper;
import com.quaveren.quaveren.model.FeedListModel;

class FeedCommentMenuListener implements BottomMenuDialog.OnItemSelectedListener {

    final FeedNodeCommentFeed feedNode;
    
    final FeedListModel.FeedItemInfo info;
    
    FeedCommentMenuListener(FeedNodeCommentFeed feedNode
            , FeedListModel.FeedItemInfo info)
    {
        this.feedNode = feedNode;
        this.info = info;
    }
    
    @Override
    public void onItemSelected(Object dataItem)
    {
        // Items are compared as Strings against resource strings, so they must match the menu text
        // exactly. Non-String items and unknown labels do nothing.
        if (dataItem instanceof String && dataItem.equals(feedNode.getContext().getString(R.string.reply_comment)))
        {
            FeedCommentHelper.getInstance().jumpToCommentFeedPage(feedNode.getContext(), info);
            
        } else if (dataItem instanceof String && dataItem.equals(feedNode.getContext().getString(R.string.see_feed)))
        {
            // Opens the child feed info nested in the comment info.
            feedNode.openChildFeed(info.getChildFeedItemInfo());
        } else if (dataItem instanceof String && dataItem.equals(feedNode.getContext().getString(R.string.delete)))
        {
            // Deletion is handed to FeedCommentHelper along with the captured comment info.
            FeedCommentHelper.getInstance().deleteComment(feedNode.getContext(), info);
        }
    }

}
