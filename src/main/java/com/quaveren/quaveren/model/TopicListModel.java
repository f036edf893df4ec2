package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaveren.lib.server.model.ResponseObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the topic lists (/api/recommend/topics and the discovery topics): an array of topics.
 */
public class TopicListModel extends BaseRequestArrayModel<TopicListModel.TopicItemInfo> {

    @Override
    public TopicItemInfo getItemModel() {
        return new TopicItemInfo();
    }

    /**
     * The topics as a response object, for callbacks that receive one.
     */
    public static class ListResponse implements ResponseObject {
        public ArrayList<TopicItemInfo> items;
    }

    /**
     * A topic. Serializable and JSON-cached: it opens the topic screen from an Intent, rides in
     * feed drafts and is kept in the recently used topics.
     */
    public static class TopicItemInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        @JSONField(name = "id")
        private String id;

        @JSONField(name = "title")
        private String title;

        @JSONField(name = "description")
        private String description;

        @JSONField(name = "banner")
        private String banner;

        @JSONField(name = "joiner_count")
        private int joinerCount;

        /** When set, the topic opens this page in the browser instead of its own screen. */
        @JSONField(name = "jump_url")
        private String jumpUrl;

        /** "1" marks the hot benefits entry. */
        @JSONField(name = "type")
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public int getJoinerCount() {
            return joinerCount;
        }

        public void setJoinerCount(int joinerCount) {
            this.joinerCount = joinerCount;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
