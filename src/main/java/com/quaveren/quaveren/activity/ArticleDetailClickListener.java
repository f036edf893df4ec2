/*
 * Click listener holding an article detail activity; its onClick takes no action on any view.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

class ArticleDetailClickListener implements View.OnClickListener {
    private final ArticleDetailActivity activity;

    ArticleDetailClickListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
