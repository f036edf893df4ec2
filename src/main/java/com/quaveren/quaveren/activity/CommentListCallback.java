/*
 * Applies a downloaded comment page to the article detail screen. Comments always go into the
 * comment adapter, but the footer update and list refresh happen only in comment mode, so a page
 * arriving while praise is shown updates data without redrawing. The reloading flag is shared with
 * the praise callback on the same activity, so whichever response arrives first clears its own
 * adapter and resets the flag for both.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.CommentListModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class CommentListCallback extends ApiCallback {
    private final ArticleDetailActivity activity;

    CommentListCallback(ArticleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel iModel) {
        CommentListModel tmp = (CommentListModel)iModel;
        CommentListModel m = (CommentListModel)tmp.getDataResult();
        ArrayList<CommentListModel.CommentItemInfo> comments = m.getCommentList();
        // When reloading is set, the adapter is cleared and the flag reset. The result then
        // replaces the loaded comments rather than being appended.
        if (activity.reloading) {
            activity.commentAdapter.clearComments();
            activity.reloading = false;
        }
        activity.commentAdapter.addComments(comments);
        if (activity.commentMode) {
            if (activity.commentAdapter.getCount() <= 0) {
                activity.footerView.showEmpty();
            } else {
                activity.footerView.showLoadMore();
            }
            activity.commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int code, String message) {
        // On error the footer still leaves its loading state: empty when no comments are held,
        // otherwise load more.
        if (activity.commentMode) {
            if (activity.commentAdapter.getCount() <= 0) {
                activity.footerView.showEmpty();
            } else {
                activity.footerView.showLoadMore();
            }
        }
    }
}
