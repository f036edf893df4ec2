/*
 * Handles a choice from the bottom menu of a comment in a feed user bar, matching the chosen item
 * against localized labels to reply, open the commented feed, or delete the comment.
 */
package com.quaveren.quaveren.view;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.model.FeedCommentHelper;
import com.quaveren.quaveren.model.FeedListModel;

class CommentMenuListener implements BottomMenuDialog.OnItemSelectedListener {
    final FeedNodeUserBar bar;
    final FeedListModel.FeedItemInfo info;

    CommentMenuListener(FeedNodeUserBar bar, FeedListModel.FeedItemInfo info) {
        this.bar = bar;
        this.info = info;
    }

    @Override
    public void onItemSelected(Object object) {
        // Items are compared with resource text read from the bar's context, so only a String
        // equal to one of the three current labels does anything; any other item is ignored.
        if (object instanceof String && object.equals(bar.getContext().getString(R.string.reply_comment))) {
            FeedCommentHelper.getInstance().jumpToCommentFeedPage(bar.getContext(), info);
        } else if (object instanceof String && object.equals(bar.getContext().getString(R.string.see_feed))) {
            // The detail page opens on the child feed item, not on the comment item itself.
            FeedDetailActivity.start(bar.getContext(), info.getChildFeedItemInfo());
        } else if (object instanceof String && object.equals(bar.getContext().getString(R.string.delete))) {
            FeedCommentHelper.getInstance().deleteComment(bar.getContext(), info);
        }
    }
}
