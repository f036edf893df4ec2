package com.quaveren.quaveren.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of /api/user/feedbacklist: the user's feedback messages and the replies to them.
 */
public class FeedBackListModel extends BaseRequestArrayModel<FeedBackListModel.FeedBackListItem> {

    @Override
    public FeedBackListItem getItemModel() {
        return new FeedBackListItem();
    }

    /**
     * One exchange: content is what the user wrote, note the reply from the app's staff. Either
     * may be empty.
     */
    public static class FeedBackListItem {

        @JSONField(name = "content")
        private String content;

        @JSONField(name = "note")
        private String note;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
