package com.quaveren.quaveren.data;

import com.quaveren.quaveren.model.ArticleListModel;

import java.util.ArrayList;

/**
 * The articles loaded in this process, kept for the life of the app so that a list screen that is
 * built again shows the last loaded articles at once.
 */
public class ArticleRepository {

    private static ArticleRepository instance;

    private final ArrayList<ArticleListModel.ArticleItemInfo> articles = new ArrayList<ArticleListModel.ArticleItemInfo>();

    public static synchronized ArticleRepository getInstance() {
        if (instance == null) {
            instance = new ArticleRepository();
        }
        return instance;
    }

    /** The held list itself; changes to it are what the next reader sees. */
    public ArrayList<ArticleListModel.ArticleItemInfo> getArticles() {
        return articles;
    }
}
