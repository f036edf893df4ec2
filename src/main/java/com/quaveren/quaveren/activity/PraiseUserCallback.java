/*
 * Applies a downloaded page of praising users to the article detail screen. Users always go into
 * the praise adapter, while the footer update and list refresh happen only outside comment mode,
 * the reverse of the comment callback's condition. The reloading flag is shared with that
 * callback, so the first response to arrive after a reload clears its own adapter and resets the
 * flag for both.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.PraiseUserlistModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class PraiseUserCallback extends ApiCallback {
    private final ArticleDetailActivity activity;

    PraiseUserCallback(ArticleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel iModel) {
        PraiseUserlistModel tmp = (PraiseUserlistModel)iModel;
        PraiseUserlistModel m = (PraiseUserlistModel)tmp.getDataResult();
        ArrayList<AccountInfo> users = m.getUserList();
        // When reloading is set, the adapter is cleared and the flag reset. The result then
        // replaces the loaded users rather than being appended.
        if (activity.reloading) {
            activity.praiseAdapter.clearUsers();
            activity.reloading = false;
        }
        activity.praiseAdapter.addUsers(users);
        if (!activity.commentMode) {
            if (activity.praiseAdapter.getCount() <= 0) {
                activity.footerView.showEmpty();
            } else {
                activity.footerView.showLoadMore();
            }
            activity.praiseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int code, String message) {
        // Errors outside comment mode settle the footer as a success would: empty with no users
        // held, load more otherwise.
        if (!activity.commentMode) {
            if (activity.praiseAdapter.getCount() <= 0) {
                activity.footerView.showEmpty();
            } else {
                activity.footerView.showLoadMore();
            }
        }
    }
}
