package com.quaveren.quaveren.fragment;

import android.text.TextUtils;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.ArticleListModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

/**
 * A page of MyRightFragment's articles: the first page (sent without a cursor) replaces the
 * articles shown, a later page follows them. The last article's feed id is the next cursor.
 */
class ArticleCallback extends ApiCallback {
    final MyRightFragment fragment;

    ArticleCallback(MyRightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownload(IModel model) {
        if (!fragment.isDetached() && fragment.isAdded() && !fragment.activity.isFinishing()) {
            ArrayList<ArticleListModel.ArticleItemInfo> items = ((ArticleListModel) model).getDataResult().getItems();
            ArrayList<ArticleListModel.ArticleItemInfo> shown = new ArrayList<ArticleListModel.ArticleItemInfo>();
            if (!TextUtils.isEmpty(fragment.lastId)) {
                for (int i = 0; i < fragment.articleAdapter.getCount(); i++) {
                    shown.add(fragment.articleAdapter.getArticle(i));
                }
            }
            shown.addAll(items);
            fragment.showArticles(shown);
            if (!items.isEmpty()) {
                fragment.lastId = items.get(items.size() - 1).getFeedID();
            }
            fragment.pullLayout.finishPulling(0);
        }
    }

    @Override
    public void onError(int code, String error) {
        fragment.pullLayout.finishPulling(-1);
    }
}
