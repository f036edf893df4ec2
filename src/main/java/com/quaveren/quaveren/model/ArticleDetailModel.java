package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * Answer of /api/article/detail: one article (a feed of the article kind) with its body, tags and
 * author.
 */
public class ArticleDetailModel extends BaseRequestModel<ArticleDetailModel.ArticleDetailInfo> {

    @Override
    protected ArticleDetailInfo getSubModel() {
        return new ArticleDetailInfo();
    }

    /**
     * id is the article's own id (praise, comments); feedId names the feed behind it (sharing).
     */
    public static class ArticleDetailInfo {

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "feed_id")
        private String feedId;

        @JSONField(name = "feed_type")
        private int feedType;

        @JSONField(name = "title")
        private String title;

        @JSONField(name = "desc")
        private String desc;

        @JSONField(name = "cover")
        private String cover;

        /** Text in the form yyyy-MM-dd HH:mm:ss. */
        @JSONField(name = "create_time")
        private String createTime;

        @JSONField(name = "category")
        private int category;

        @JSONField(name = "category_name")
        private String categoryName;

        @JSONField(name = "tags")
        private ArrayList<String> tags;

        /** The article body, as markup for the article parser. */
        @JSONField(name = "content")
        private String content;

        @JSONField(name = "comment_count")
        private int commentCount;

        @JSONField(name = "praise_count")
        private int praiseCount;

        @JSONField(name = "is_praise")
        private boolean isPraise;

        @JSONField(name = "userinfo")
        private AccountInfo userInfo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFeedId() {
            return feedId;
        }

        public void setFeedId(String feedId) {
            this.feedId = feedId;
        }

        public int getFeedType() {
            return feedType;
        }

        public void setFeedType(int feedType) {
            this.feedType = feedType;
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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        public ArrayList<String> getTags() {
            return tags;
        }

        public void setTags(ArrayList<String> tags) {
            this.tags = tags;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public boolean isPraise() {
            return isPraise;
        }

        public void setIsPraise(boolean isPraise) {
            this.isPraise = isPraise;
        }

        public AccountInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(AccountInfo userInfo) {
            this.userInfo = userInfo;
        }
    }
}
