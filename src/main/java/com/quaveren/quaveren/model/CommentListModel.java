package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of /api/feed/%s/commentlist, shaped like PraiseUserlistModel: the data object holds the
 * comments under datalist, and the model is its own sub model.
 */
public class CommentListModel extends BaseRequestModel<CommentListModel> {

    @JSONField(name = "datalist")
    private ArrayList<CommentItemInfo> commentList;

    public ArrayList<CommentItemInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<CommentItemInfo> commentList) {
        this.commentList = commentList;
    }

    @Override
    protected CommentListModel getSubModel() {
        return new CommentListModel();
    }

    /**
     * A comment on a feed. Serializable because the comment editor hands the new comment back in
     * an Intent. createTime is epoch seconds as text; poi is "lat,lng", poiInfo the place name.
     */
    public static class CommentItemInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "feed_id")
        private String feedId;

        @JSONField(name = "uid")
        private String uid;

        @JSONField(name = "content")
        private String content;

        @JSONField(name = "create_time")
        private String createTime;

        @JSONField(name = "poi")
        private String poi;

        @JSONField(name = "poi_info")
        private String poiInfo;

        @JSONField(name = "userinfo")
        private AccountInfo userinfo;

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

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPoi() {
            return poi;
        }

        public void setPoi(String poi) {
            this.poi = poi;
        }

        public String getPoiInfo() {
            return poiInfo;
        }

        public void setPoiInfo(String poiInfo) {
            this.poiInfo = poiInfo;
        }

        public AccountInfo getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(AccountInfo userinfo) {
            this.userinfo = userinfo;
        }
    }
}
