/*
 * Item click listener for the article's praise user list: a tapped row opens that user's page by
 * uid.
 */
package com.quaveren.quaveren.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quaveren.quaveren.model.AccountInfo;

class ArticleAuthorItemClickListener implements AdapterView.OnItemClickListener {
    private final ArticleDetailActivity activity;

    ArticleAuthorItemClickListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicks count only outside comment mode, and only for positions from 0 to getCount()-1,
        // so with 3 users only positions 0, 1 and 2 open a page.
        if(!activity.commentMode && position >= 0 && position < activity.praiseAdapter.getCount()){
            AccountInfo info = activity.praiseAdapter.getUser(position);
            OtherUserPageAcivity.start(activity,info.getUid());
        }
    }
}
