package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of /api/article/list: an array of article summaries, paged by lastId.
 */
public class ArticleListModel extends BaseRequestArrayModel<ArticleListModel.ArticleItemInfo> {

    @Override
    public ArticleItemInfo getItemModel() {
        return new ArticleItemInfo();
    }

    /**
     * One row of the list. feedID opens the article's detail.
     */
    public static class ArticleItemInfo {

        @JSONField(name = "feed_id")
        private String feedID;

        @JSONField(name = "title")
        private String title;

        @JSONField(name = "desc")
        private String desc;

        @JSONField(name = "cover")
        private String cover;

        @JSONField(name = "category")
        private int category;

        @JSONField(name = "category_name")
        private String categoryName;

        public String getFeedID() {
            return feedID;
        }

        public void setFeedID(String feedID) {
            this.feedID = feedID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
