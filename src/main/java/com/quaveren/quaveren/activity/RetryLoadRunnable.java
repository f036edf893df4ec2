/*
 * Reloads the article; the download callback posts it one second after a feed-missing error.
 */
package com.quaveren.quaveren.activity;

class RetryLoadRunnable implements Runnable {

    final ArticleDetailDownloadCallback owner;

    RetryLoadRunnable(ArticleDetailDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadArticle();
    }
}
